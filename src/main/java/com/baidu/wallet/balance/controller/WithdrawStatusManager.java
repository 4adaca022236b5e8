package com.baidu.wallet.balance.controller;

/**
 * Keeps the failure message of the last withdrawal for its result screen.
 */
public class WithdrawStatusManager {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final WithdrawStatusManager INSTANCE = new WithdrawStatusManager();
    private String failMessage;

    public static WithdrawStatusManager getInstance() {
        return INSTANCE;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    /**
     * Resets to null, the same state as before any failure was set.
     */
    public void clear() {
        failMessage = null;
    }
}
