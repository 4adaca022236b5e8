// Stand-in for the Baidu mobads SDK's NativeResponse (outside code): one self-rendered ad.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    boolean isDownloadApp();

    void handleClick(View view);

    void recordImpression(View view);
}
