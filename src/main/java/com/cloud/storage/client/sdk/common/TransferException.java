package com.cloud.storage.client.sdk.common;

/**
 * A failed transfer step with the code of its cause (a server code, or one of the client's C0000x codes).
 */
public class TransferException extends Exception {
    /**
     * Either a server code or C00001/C00002 from HttpClient. Compare it as a string.
     */
    private final String code;

    public TransferException(String msg, String code) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
