package com.baidu.wallet.rnauth.ui;

/**
 * Choose one of the bound bank cards.
 */
public class RNAuthCardListActivity extends RNAuthBaseActivity {
}
