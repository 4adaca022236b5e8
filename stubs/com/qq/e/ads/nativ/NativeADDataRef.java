// Stand-in for the GDT (Tencent ads) SDK's NativeADDataRef (outside code): one self-rendered ad.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getIconUrl();

    String getTitle();

    String getDesc();

    String getImgUrl();

    boolean isAPP();

    void onClicked(View view);

    void onExposured(View view);
}
