// Stand-in for the GDT (Tencent ads) SDK's ADSize (outside code): width and height in pixels.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
