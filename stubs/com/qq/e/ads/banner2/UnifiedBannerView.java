// Stand-in for the GDT (Tencent ads) SDK's UnifiedBannerView (outside code): loadAD shows a text ad
// made from the position id and reports receive and exposure, a tap reports a click; an empty
// position id reports onNoAD (code 5004). Callbacks come on the main thread.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignored here; a GDT banner reloads its ad every given number of seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no ad for an empty position id"));
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("GDT banner " + posId);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                removeAllViews();
                addView(ad);
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
