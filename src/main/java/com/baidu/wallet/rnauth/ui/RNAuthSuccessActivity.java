package com.baidu.wallet.rnauth.ui;

/**
 * The user is authenticated (extras title, detail, commitTime).
 */
public class RNAuthSuccessActivity extends RNAuthBaseActivity {
}
