package com.baidu.wallet.rnauth.ui;

/**
 * Result of the pre-pass steps (extras img_type, title, detail, btn_msg).
 */
public class RNAuthResultActivity extends RNAuthBaseActivity {
}
