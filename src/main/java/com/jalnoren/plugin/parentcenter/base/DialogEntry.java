package com.jalnoren.plugin.parentcenter.base;

import android.app.Dialog;
import android.content.DialogInterface;

/** A dialog waiting in DialogQueue with its caller's dismiss listener. */
public class DialogEntry {
    public final Dialog dialog;
    /**
     * May be null; ParentCenterActivity passes null.
     */
    public final DialogInterface.OnDismissListener dismissListener;

    public DialogEntry(Dialog dialog, DialogInterface.OnDismissListener dismissListener) {
        this.dialog = dialog;
        this.dismissListener = dismissListener;
    }
}
