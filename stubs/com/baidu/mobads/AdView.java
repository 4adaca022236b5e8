// Stand-in for the Baidu mobads SDK's banner AdView (outside code): once a listener is set it shows a
// text ad made from the place id with a close mark and reports ready and show; a tap on the ad
// reports a click, on the mark a close; an empty place id reports onAdFailed. Callbacks come on the
// main thread.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placeId;

    public static void setAppSid(Context context, String appSid) {
    }

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
    }

    public void setListener(final AdViewListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placeId)) {
                    listener.onAdFailed("no ad for an empty place id");
                    return;
                }
                listener.onAdReady(AdView.this);
                LinearLayout row = new LinearLayout(getContext());
                row.addView(text("Baidu banner " + placeId, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(new JSONObject());
                    }
                }));
                row.addView(text("×", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClose(new JSONObject());
                    }
                }));
                addView(row);
                listener.onAdShow(new JSONObject());
            }
        });
    }

    private TextView text(String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setOnClickListener(click);
        return view;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
