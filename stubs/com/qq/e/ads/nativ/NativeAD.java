// Stand-in for the GDT (Tencent ads) SDK's NativeAD (outside code): loadAD(count) reports count web
// ads made from the position id (title, description, image addresses on the jalnoren.server host,
// UrlUtil); an empty position id reports onNoAD (code 5004). Callbacks come on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.jalnoren.utils.UrlUtil;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes ads locally from the position id instead of requesting them from GDT; context and app id
 * are ignored.
 */
public class NativeAD {
    private final String posId;
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, AdError error);
    }

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Empty here; the real SDK applies the policy to app download confirmation.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no ad for an empty position id"));
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new Ad(posId + "_" + i));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    private static class Ad implements NativeADDataRef {
        private final String name;

        Ad(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return UrlUtil.getURL4JalnorenManager() + "gdt/" + name + "_icon.png";
        }

        public String getTitle() {
            return "GDT ad " + name;
        }

        public String getDesc() {
            return "About " + name;
        }

        public String getImgUrl() {
            return UrlUtil.getURL4JalnorenManager() + "gdt/" + name + ".png";
        }

        public boolean isAPP() {
            return false;
        }

        /**
         * No-ops here, unlike the real SDK, which reports clicks and exposures.
         */
        public void onClicked(View view) {
        }

        public void onExposured(View view) {
        }
    }
}
