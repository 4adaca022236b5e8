/*
 * Loads the page named by the "url" extra into a WebView and offers a popup menu from the menu
 * button. The menu has three items, ids 32, 33 and 34 for share, refresh and close, and their
 * clicks go to LightappMenuItemClickListener. pageLoaded becomes true once any page finishes
 * loading and is not reset here.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.wallet.base.widget.BdMenu;
import com.baidu.wallet.base.widget.BdMenuItem;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * Shows a light app's page (extra "url"); its menu shares, refreshes or closes it.
 */
public class LightappBrowseActivity extends BaseActivity {
    WebView webView;
    boolean pageLoaded;
    BdMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_lightapp_browse"));
        webView = findViewById(ResUtils.id(this, "lightapp_webview"));
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
            }
        });
        View menuButton = findViewById(ResUtils.id(this, "lightapp_menu"));
        menu = new BdMenu(menuButton);
        menu.add(new BdMenuItem(32, ResUtils.getString(this, "wallet_lightapp_share")));
        menu.add(new BdMenuItem(33, ResUtils.getString(this, "wallet_lightapp_refresh")));
        menu.add(new BdMenuItem(34, ResUtils.getString(this, "wallet_lightapp_close")));
        menu.setItemClickListener(new LightappMenuItemClickListener(this));
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.show();
            }
        });
        // The load starts last, after the client is set, so the first page's onPageFinished is
        // observed.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
