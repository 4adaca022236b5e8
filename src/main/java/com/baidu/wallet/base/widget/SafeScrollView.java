/*
 * A ScrollView whose dismissKeyBoard asks the InputMethodManager to hide the soft keyboard.
 */
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

/**
 * Scroll view of the wallet's forms; hides the keyboard of its fields.
 */
public class SafeScrollView extends ScrollView {
    public SafeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismissKeyBoard(SafeKeyBoardEditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
