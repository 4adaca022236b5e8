package com.baidu.wallet.paysdk.datamodel;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * Answer of the outer-interface request: the data for logged-in and for logged-out users, kept as
 * JSON (toString() gives the JSON text).
 */
public class WalletInterfaceResponse implements Serializable {
    /**
     * Raw JSON so any shape parses; null when the key is absent.
     */
    public JsonElement login_data;
    public JsonElement unlogin_data;
}
