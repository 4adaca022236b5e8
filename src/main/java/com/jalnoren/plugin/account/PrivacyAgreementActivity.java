package com.jalnoren.plugin.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnoren.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** The privacy agreement: the text of assets/privacy_agreement.txt. */
public class PrivacyAgreementActivity extends Activity {
    static final String ASSET = "privacy_agreement.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);
        ((TextView) findViewById(R.id.tv_privacy_text)).setText(readAsset());
    }

    private String readAsset() {
        try (InputStream in = getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }
}
