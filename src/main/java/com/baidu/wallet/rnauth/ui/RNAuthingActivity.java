package com.baidu.wallet.rnauth.ui;

/**
 * The authentication is being reviewed (extras title, detail, commitTime).
 */
public class RNAuthingActivity extends RNAuthBaseActivity {
}
