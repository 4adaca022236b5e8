package com.baidu.wallet.rnauth.datamodel;

import java.io.Serializable;

/**
 * The authentication data after the user repaired it; merged into the stored RNAuthInfoResponse.
 */
public class RepairedResponse implements Serializable {
    /**
     * These fields share their names and meaning with RNAuthInfoResponse, whose values they
     * replace when merged.
     */
    public RNAuthInfoResponse.BindCard[] bind_card_list;
    public int auth_state;
    public String true_name;
    public String can_bind_card_flag;
    public String certificate_code;
    /** The certificate code as the server ciphers it. */
    public String certificate_code_ec;

    /**
     * Meant to decrypt the server's ciphered fields (certificate_code_ec) in place. The cipher is
     * not known, so the fields are left as given.
     */
    public void decrypt() {
    }
}
