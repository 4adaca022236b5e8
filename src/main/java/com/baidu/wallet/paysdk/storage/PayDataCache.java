package com.baidu.wallet.paysdk.storage;

/**
 * Data of the pay in progress: whether it was started by another app (remote pay).
 */
public class PayDataCache {
    private static PayDataCache instance;
    private boolean remotePay;

    /**
     * One instance per process; the flag keeps its value across pays until set again.
     */
    public static synchronized PayDataCache getInstance() {
        if (instance == null) {
            instance = new PayDataCache();
        }
        return instance;
    }

    public boolean isRemotePay() {
        return remotePay;
    }

    public void setRemotePay(boolean remotePay) {
        this.remotePay = remotePay;
    }
}
