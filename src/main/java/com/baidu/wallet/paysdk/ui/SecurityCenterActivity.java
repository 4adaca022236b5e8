/*
 * Offers two rows. The privacy row opens PrivacyProtectionActivity when AccountManager reports a
 * login; otherwise it starts a login with SecurityLoginListener. The download row starts a new
 * WeishiDownloadThread on every tap, passing the "download_url" extra as its single String
 * argument. downloadThread keeps only the most recent thread.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * Security centre: privacy protection (needs a login) and the security app's download.
 */
public class SecurityCenterActivity extends BaseActivity {
    Thread downloadThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_security_center"));
        findViewById(ResUtils.id(this, "security_privacy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager accountManager = AccountManager.getInstance(SecurityCenterActivity.this);
                if (accountManager.isLogin()) {
                    startActivity(new Intent(SecurityCenterActivity.this, PrivacyProtectionActivity.class));
                } else {
                    accountManager.login(SecurityCenterActivity.this, new SecurityLoginListener(SecurityCenterActivity.this));
                }
            }
        });
        findViewById(ResUtils.id(this, "security_download")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are parallel arrays: one parameter type, String, and its matching value,
                // the URL extra, which is null if the extra is absent.
                downloadThread = new WeishiDownloadThread(SecurityCenterActivity.this, new Class[]{String.class},
                        new Object[]{getIntent().getStringExtra("download_url")});
                downloadThread.start();
            }
        });
    }
}
