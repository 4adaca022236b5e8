/*
 * LinearLayout whose children come from inflated XML. onFinishInflate resolves the CVV2 and date
 * inputs and their tips by resource name, and the getters return null until then.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * The card rows of the bind-card form: CVV2 and valid date, each with its tip.
 */
public class CardInfoView extends LinearLayout {
    private EditText cvv2Input;
    private View cvv2Tip;
    private EditText dateInput;
    private View dateTip;

    public CardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run here rather than in the constructor because the children are attached
        // only after inflation finishes; a name absent from the layout leaves its field null.
        cvv2Input = findViewById(ResUtils.id(getContext(), "ebpay_cvv2_input"));
        cvv2Tip = findViewById(ResUtils.id(getContext(), "ebpay_cvv2_tip"));
        dateInput = findViewById(ResUtils.id(getContext(), "ebpay_date_input"));
        dateTip = findViewById(ResUtils.id(getContext(), "ebpay_date_tip"));
    }

    EditText getCvv2InputView() {
        return cvv2Input;
    }

    View getCvv2Tip() {
        return cvv2Tip;
    }

    EditText getDateInputView() {
        return dateInput;
    }

    View getDateTip() {
        return dateTip;
    }
}
