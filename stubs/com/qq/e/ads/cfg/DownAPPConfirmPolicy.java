// Stand-in for the GDT (Tencent ads) SDK's DownAPPConfirmPolicy (outside code).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
