// Stand-in for the Pangle (Toutiao ads) SDK's TTAdManager (outside code): its TTAdNative reports one
// feed ad made from the code id (an icon on the jalnoren.server host, UrlUtil); registering views
// reports the show, a tap on the click view a click; an empty code id reports error 40001.
// Callbacks come on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.utils.UrlUtil;

import java.util.Collections;

public class TTAdManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
                // No network request here, unlike Pangle's loadFeedAd.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(slot.getCodeId())) {
                            listener.onError(40001, "empty code id");
                        } else {
                            listener.onFeedAdLoad(Collections.<TTFeedAd>singletonList(new FeedAd(slot.getCodeId())));
                        }
                    }
                });
            }
        };
    }

    private class FeedAd implements TTFeedAd {
        private final String codeId;

        FeedAd(String codeId) {
            this.codeId = codeId;
        }

        public String getTitle() {
            return "Toutiao ad " + codeId;
        }

        public String getDescription() {
            return "About " + codeId;
        }

        public TTImage getIcon() {
            return new TTImage(UrlUtil.getURL4JalnorenManager() + "toutiao/" + codeId + "_icon.png");
        }

        public void registerViewForInteraction(ViewGroup container, View clickView, final AdInteractionListener listener) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, FeedAd.this);
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(FeedAd.this);
                }
            });
        }
    }
}
