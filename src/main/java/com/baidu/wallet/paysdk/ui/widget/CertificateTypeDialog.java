/*
 * Builds a vertical list with one TextView per type, in list order, wraps it in a content-sized
 * focusable PopupWindow, and shows it below the anchor. Tapping a row dismisses the popup first
 * and then, if a listener is set, reports the row's position and text. Each click reads the
 * listener field at tap time, so the listener can be set at any point before a tap.
 */
package com.baidu.wallet.paysdk.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Popup under the certificate-type field listing the types to choose from.
 */
public class CertificateTypeDialog {
    private final PopupWindow popup;
    private final View anchor;
    private OnSelectListener listener;

    /** Receives the chosen type. */
    public interface OnSelectListener {
        void onSelect(int position, String type);
    }

    public CertificateTypeDialog(View anchor, List<String> types) {
        this.anchor = anchor;
        LinearLayout list = new LinearLayout(anchor.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < types.size(); i++) {
            // Each row gets its own copies of the position and text. Example: with types ["A",
            // "B"], tapping the second row reports (1, "B").
            final int position = i;
            final String type = types.get(i);
            TextView row = new TextView(anchor.getContext());
            row.setText(type);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes even when no listener is set.
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(position, type);
                    }
                }
            });
            list.addView(row);
        }
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is shown.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public View getContentView() {
        return popup.getContentView();
    }
}
