package com.baidu.wallet.rnauth.datamodel;

import java.io.Serializable;

/**
 * The user's real-name authentication state as the server reports it ("1" / 1 = yes in the flags).
 */
public class RNAuthInfoResponse implements Serializable {
    /** 1 = to authenticate, 2 = authenticating, 3 = failed, 4 = authenticated. */
    public int auth_idcard_state;
    /**
     * Overall authentication state, kept apart from auth_idcard_state, whose values are listed
     * above.
     */
    public int auth_state;
    /**
     * Int flag: 1 = yes, as for the other int flags.
     */
    public int has_mobile_pwd;
    public String true_name;
    /**
     * This and can_bind_card_flag are string flags, with "1" = yes, as the class comment says.
     */
    public String bank_card_detect_enabled;
    public String can_bind_card_flag;
    public String certificate_code;
    /** The certificate code as the server ciphers it. */
    public String certificate_code_ec;
    public AuthResultWords auth_result_words;
    public PrePassInfo pre_pass_info;
    public RepairData repair_data;
    public BindCard[] bind_card_list;

    /** Texts of the result pages. */
    public static class AuthResultWords implements Serializable {
        public String result_title;
        public String result_subTitle;
        public String result_commitTime;
        public String success_title;
        public String success_subtitle_1;
        public String success_subtitle_2;
    }

    /** The pre-pass steps: the last step reached and which steps exist. */
    public static class PrePassInfo implements Serializable {
        public int last_step;
        /**
         * 1 = show step four. StepCfg describes only steps 2 and 3.
         */
        public int show_step4;
        public int process_type;
        public StepCfg step_cfg;
        public String def_skip_tips;
        public String not_ex_skip_tips;
    }

    /** Configuration of steps 2 and 3. */
    public static class StepCfg implements Serializable {
        public Step step2;
        public Step step3;
    }

    /** One step: whether it exists and whether it may be skipped (1 = yes). */
    public static class Step implements Serializable {
        public int is_exist;
        public int is_skip;
    }

    /** Data to repair: the mobile number and whether a code / the certificate must be verified. */
    public static class RepairData implements Serializable {
        public String mobile_num;
        public int need_vcode_flag;
        public int cert_flag;
    }

    /** A bank card bound to the user. */
    public static class BindCard implements Serializable {
        public String card_no;
        public String bank_name;
    }

    /**
     * Meant to decrypt the server's ciphered fields (certificate_code_ec) in place. The cipher is
     * not known, so the fields are left as given.
     */
    public void decrypt() {
    }
}
