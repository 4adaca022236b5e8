/*
 * Turns off the title, inflates the layout id that the subclass returns from setContentViewResID,
 * makes the window background transparent and stretches it to fill the screen, then calls
 * initView, so subclasses look up their views only after the layout exists.
 */
package com.jalnoren.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/** Base of the full-screen dialogs: no title, transparent, the subclass's layout. */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(setContentViewResID());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initView();
    }

    protected abstract int setContentViewResID();

    protected abstract void initView();
}
