/*
 * Process-wide singleton that holds the latest real-name auth response and an auth status code.
 * Its read helpers answer the routing questions asked by the flow controller and supply the text
 * it shows. Most getters return an empty string, false or null when no response is stored, so they
 * can be called before data arrives. setDecryptedAuthInfo decrypts a response before storing it,
 * while setAuthInfo stores it as given. Repair responses are decrypted and then merged into the
 * stored response field by field.
 */
package com.baidu.wallet.rnauth.store;

import android.text.TextUtils;

import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.datamodel.RepairedResponse;

/**
 * 存储认证后台返回的认证信息;
 */
public class RNAuthInfoStore {

    private static RNAuthInfoStore instance;
    private RNAuthInfoResponse authInfo;
    /**
     * Selects the skip tip: 1 gives def_skip_tips, 0 gives not_ex_skip_tips, and any other value
     * gives an empty string.
     */
    private int authStatus = 0;

    private RNAuthInfoStore() {
    }

    /**
     * The whole method is synchronized, so racing first calls still create one instance.
     */
    public static synchronized RNAuthInfoStore getInstance() {
        if (null == instance) {
            instance = new RNAuthInfoStore();
        }
        return instance;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthInfo(RNAuthInfoResponse authInfo) {
        this.authInfo = authInfo;
    }

    public RNAuthInfoResponse getAuthInfo() {
        return authInfo;
    }

    /**
     * authInfo must not be null. It is decrypted before it is stored, so readers only see the decrypted
     * fields.
     */
    public void setDecryptedAuthInfo(RNAuthInfoResponse authInfo) {
        authInfo.decrypt();
        this.authInfo = authInfo;
    }

    public String getTrueName() {
        if (null != authInfo)
            return authInfo.true_name;
        return "";
    }

    /**
     * Hides only the first character; for example, "ABC" becomes "*BC" and a one-character name
     * becomes "*". An empty name is returned unchanged, and isFullName true skips masking.
     */
    public String getMaskedTrueName(boolean isFullName) {
        String trueName = getTrueName();
        if (isFullName) {
            return trueName;
        }
        if (!TextUtils.isEmpty(trueName)) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < trueName.length(); ++i) {
                if (i == 0) {
                    if (trueName.length() > 0) {
                        buf.append("*");
                        continue;
                    }
                }

                buf.append(trueName.charAt(i));
            }

            trueName = buf.toString();
        }

        return trueName;
    }

    public String getMobileNum() {
        if (null != authInfo && null != authInfo.repair_data) {
            return authInfo.repair_data.mobile_num;
        }
        return "";
    }

    public int getDefaultStep() {
        // 默认是3
        return 3;
    }

    public String getDefaultFlag() {
        // 默认是1
        return "1";
    }

    /**
     * Returns false whenever the bank-detection plugin flag is set, whatever the server sent.
     * Otherwise detection needs bank_card_detect_enabled to be exactly the string "1".
     */
    public boolean isBankCardDetectEnabled() {
        if (BeanConstants.isBankDetectionPlugin) {
            return false;
        }
        if (null != authInfo) {
            return "1".equals(authInfo.bank_card_detect_enabled);
        }
        return false;
    }

    /**
     * 是否有已绑定的卡
     */
    public boolean hasBindCards() {
        // An empty card array counts as having no cards.
        if (null != authInfo && null != authInfo.bind_card_list) {
            return authInfo.bind_card_list.length != 0;
        }
        return false;
    }

    public RNAuthInfoResponse.BindCard[] getBindCardList() {
        if (null != authInfo) {
            return authInfo.bind_card_list;
        }
        return null;
    }

    public boolean canBindCard() {
        if (null != authInfo) {
            return "1".equals(authInfo.can_bind_card_flag);
        }
        return false;
    }

    public boolean hasMobilePwd() {
        if (null != authInfo) {
            return authInfo.has_mobile_pwd == 1;
        }
        return false;
    }

    public boolean needVcode() {
        if (null != authInfo && null != authInfo.repair_data) {
            return authInfo.repair_data.need_vcode_flag == 1;
        }
        return false;
    }

    public void clearAuthInfo() {
        authInfo = null;
    }

    /**
     * 没有数据或 cert_flag 不为1时返回 true
     */
    public boolean isCertNotVerified() {
        // Also true when auth info exists but repair_data is missing.
        return (null == authInfo || (null == authInfo.repair_data || authInfo.repair_data.cert_flag != 1));
    }

    /**
     * 获取跳过认证的文案描述
     * 
     * @return 跳过认证的文案，没有时为空串
     */
    public String getSkipTips() {
        // An unset tip field in pre_pass_info is returned as is, so the result can be null rather
        // than an empty string.
        if (getAuthStatus() == 1) {
            if (null != authInfo && null != authInfo.pre_pass_info) {
                return authInfo.pre_pass_info.def_skip_tips;
            }
        } else if (getAuthStatus() == 0) {
            if (null != authInfo && null != authInfo.pre_pass_info) {
                return authInfo.pre_pass_info.not_ex_skip_tips;
            }
        }
        return "";

    }

    public String getCertificateCode() {
        if (null != authInfo) {
            return authInfo.certificate_code;
        }
        return "";
    }

    /**
     * Keeps the first four and last four characters and masks the rest. For example, an
     * 18-character code shows 4 characters, 10 asterisks, then 4. Codes of 8 characters or fewer
     * come back unmasked.
     */
    public String getMaskedCertificateCode() {
        String code = getCertificateCode();
        if (!TextUtils.isEmpty(code)) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < code.length(); ++i) {
                if (i >= 4 && i < code.length() - 4) {
                    buf.append("*");
                    continue;
                }
                buf.append(code.charAt(i));
            }

            code = buf.toString();
        }
        return code;
    }

    /**
     * repairedData must not be null and is decrypted even when nothing is stored. Only the bind
     * cards, auth state, name, bind-card flag and both certificate codes are copied over; other
     * fields, such as repair_data and pre_pass_info, keep their earlier values.
     */
    public void mergeRepairedData(RepairedResponse repairedData) {
        repairedData.decrypt();
        if (authInfo != null) {
            this.authInfo.bind_card_list = repairedData.bind_card_list;
            this.authInfo.auth_state = repairedData.auth_state;
            this.authInfo.true_name = repairedData.true_name;
            this.authInfo.can_bind_card_flag = repairedData.can_bind_card_flag;
            this.authInfo.certificate_code = repairedData.certificate_code;
            this.authInfo.certificate_code_ec = repairedData.certificate_code_ec;
        }
    }

    /**
     * Only steps 2 and 3 can report skipped, and only when their config has is_skip set to 1. Any
     * other step, a missing config or no stored data gives false.
     */
    public boolean isStepSkipped(int step) {
        if (authInfo != null && authInfo.pre_pass_info != null && authInfo.pre_pass_info.step_cfg != null) {
            switch (step) {
                case 2:
                    if (authInfo.pre_pass_info.step_cfg.step2 != null
                            && authInfo.pre_pass_info.step_cfg.step2.is_skip == 1) {
                        return true;
                    }
                    break;
                case 3:
                    if (authInfo.pre_pass_info.step_cfg.step3 != null
                            && authInfo.pre_pass_info.step_cfg.step3.is_skip == 1) {
                        return true;
                    }
                    break;
                default:
                    return false;
            }
        }
        return false;
    }
}
