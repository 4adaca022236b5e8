// Stand-in for the Baidu mobads SDK's BaiduNative (outside code): makeRequest reports one web ad made
// from the place id (an image and an icon on the jalnoren.server host, UrlUtil; a title longer than
// its description); an empty place id reports onNativeFail. Callbacks come on the main thread.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.jalnoren.utils.UrlUtil;

import java.util.Collections;
import java.util.List;

public class BaiduNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placeId;
    private final BaiduNativeNetworkListener listener;

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placeId)) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                } else {
                    listener.onNativeLoad(Collections.<NativeResponse>singletonList(new Ad(placeId)));
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private static class Ad implements NativeResponse {
        private final String placeId;

        Ad(String placeId) {
            this.placeId = placeId;
        }

        public String getImageUrl() {
            return UrlUtil.getURL4JalnorenManager() + "baidu/" + placeId + ".png";
        }

        public String getIconUrl() {
            return UrlUtil.getURL4JalnorenManager() + "baidu/" + placeId + "_icon.png";
        }

        public String getTitle() {
            return "Baidu ad " + placeId + " title";
        }

        public String getDesc() {
            return "Ad " + placeId;
        }

        public boolean isDownloadApp() {
            return false;
        }

        public void handleClick(View view) {
        }

        public void recordImpression(View view) {
        }
    }
}
