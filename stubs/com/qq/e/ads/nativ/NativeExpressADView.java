// Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView (outside code): render() shows a text
// ad made from the position id and the size set.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private ADSize size;

    public NativeExpressADView(Context context, String appId, String posId) {
        super(context);
        this.posId = posId;
    }

    public void setAdSize(ADSize size) {
        this.size = size;
    }

    public void render() {
        TextView ad = new TextView(getContext());
        ad.setText("GDT express " + posId + (size == null ? "" : " " + size.width + "x" + size.height));
        removeAllViews();
        addView(ad);
    }
}
