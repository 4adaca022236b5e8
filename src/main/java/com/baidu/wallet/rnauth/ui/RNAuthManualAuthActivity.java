package com.baidu.wallet.rnauth.ui;

/**
 * The manual review step.
 */
public class RNAuthManualAuthActivity extends RNAuthBaseActivity {
}
