/*
 * A plain EditText with the constructors used from code and from layout XML; it adds no behavior
 * of its own.
 */
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input field of the wallet's forms.
 */
public class SafeKeyBoardEditText extends EditText {
    public SafeKeyBoardEditText(Context context) {
        super(context);
    }

    public SafeKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
