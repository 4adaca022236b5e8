/*
 * Builds a vertical list of text rows inside a popup anchored to a view: add appends one row per
 * item, and show drops the popup below the anchor. A tapped row dismisses the popup before handing
 * its item to the current listener.
 */
package com.baidu.wallet.base.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup menu under an anchor view; a tap on an item closes it and reaches the item listener.
 */
public class BdMenu {
    private final View anchor;
    private final LinearLayout list;
    private final PopupWindow popup;
    private BdMenuItem.OnItemClickListener listener;

    public BdMenu(View anchor) {
        this.anchor = anchor;
        list = new LinearLayout(anchor.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The last argument makes the popup focusable, so it takes focus and key events while
        // shown.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void add(final BdMenuItem item) {
        TextView row = new TextView(anchor.getContext());
        row.setText(item.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The listener is read at tap time, so one set after add still applies; with none
                // set, a tap only closes the menu.
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
        list.addView(row);
    }

    public void setItemClickListener(BdMenuItem.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public View getContentView() {
        return list;
    }
}
