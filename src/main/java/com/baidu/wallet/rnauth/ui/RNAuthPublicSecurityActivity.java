package com.baidu.wallet.rnauth.ui;

/**
 * The public-security (identity) authentication page, the flow's home.
 */
public class RNAuthPublicSecurityActivity extends RNAuthBaseActivity {
}
