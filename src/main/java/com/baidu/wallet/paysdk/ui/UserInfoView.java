/*
 * A LinearLayout whose children come from its inflated layout. onFinishInflate finds the
 * certificate-type label, the ID and mobile inputs and their tips by resource name, and the
 * getters hand out those views. Each getter returns null before inflation finishes, or when its
 * name is not found in the layout.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * The holder rows of the bind-card form: certificate type, ID number and mobile number.
 */
public class UserInfoView extends LinearLayout {
    private TextView certificateType;
    private EditText idInput;
    private View idTip;
    private EditText mobileInput;
    private View mobileTip;

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The lookups need the children, which exist only after inflation has finished.
        super.onFinishInflate();
        certificateType = findViewById(ResUtils.id(getContext(), "ebpay_certificate_type"));
        idInput = findViewById(ResUtils.id(getContext(), "ebpay_id_input"));
        idTip = findViewById(ResUtils.id(getContext(), "ebpay_id_tip"));
        mobileInput = findViewById(ResUtils.id(getContext(), "ebpay_mobile_input"));
        mobileTip = findViewById(ResUtils.id(getContext(), "ebpay_mobile_tip"));
    }

    TextView getCertificateTypeView() {
        return certificateType;
    }

    EditText getIdEditText() {
        return idInput;
    }

    View getIdTip() {
        return idTip;
    }

    EditText getMobileEditText() {
        return mobileInput;
    }

    View getMobileTip() {
        return mobileTip;
    }
}
