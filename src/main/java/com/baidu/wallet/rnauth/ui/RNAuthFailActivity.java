package com.baidu.wallet.rnauth.ui;

/**
 * The authentication failed (extras title, detail, commitTime, auth_state).
 */
public class RNAuthFailActivity extends RNAuthBaseActivity {
}
