/*
 * Shows a screen whose text view is filled with the privacy_agreement.txt asset, read through
 * IOUtil when the activity is created.
 */
package com.jalnoren.plugin.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnoren.utils.IOUtil;

/** The privacy agreement: the text of assets/privacy_agreement.txt. */
public class PrivacyAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById returns null and setText throws.
        setContentView(R.layout.activity_privacy_agreement);
        ((TextView) findViewById(R.id.tv_privacy_text)).setText(IOUtil.getJsonFromAssets("privacy_agreement.txt"));
    }
}
