package com.jalnoren.plugin.account.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jalnoren.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NicknameLengthWatcher implements TextWatcher {
    /**
     * Static hook passed to the PatchProxy.proxy calls in this class, including the one in the
     * anonymous filter.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound on text length in chars; it must be zero or more, since a negative value makes
     * the substring call in onTextChanged throw.
     */
    private int maxLength = 0;
    private EditText editText = null;

    public NicknameLengthWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
        // Field initializers, characterFilter's included, run before this constructor body, so the
        // filter already exists when setupFilters uses it.
        setupFilters();
    }

    private void setupFilters() {
        // When PatchProxy reports the call as supported, the body is skipped; methods that return
        // a value hand back the proxy's result instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class).isSupported) {
            return;
        }
        // setFilters replaces any filters already on the field, so the length limit rests on
        // onTextChanged and not on an input filter.
        editText.setFilters(new InputFilter[]{characterFilter});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this,
                changeQuickRedirect, false, "onTextChanged(CharSequence,int,int,int)",
                new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Reads the field's current text rather than s, so the check sees the text after the
        // change.
        Editable editable = editText.getText();
        int len = editable.length();
        if (len > maxLength) {
            if (editText.isFocusable()) {
                ToastUtil.showToastShort("\u5b9d\u5b9d\u6635\u79f0\u4e0d\u80fd\u8d85\u8fc78\u4e2a\u5b57");
            }
            // Saved before setText, which puts a new Editable in place without the old selection.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0, maxLength);
            // setText notifies this watcher again; the shorter text fails the len > maxLength
            // test, so the nested call does nothing.
            editText.setText(newStr);
            // Re-read because setText replaced the Editable; the old reference no longer backs the
            // field.
            editable = editText.getText();
            int newLen = editable.length();
            // Keeps the cursor inside the new text: with maxLength 8 and the cursor at 10 in a
            // 10-char text it moves to 8, while a cursor at 3 stays at 3.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private InputFilter characterFilter = new InputFilter() {
        Pattern pattern = Pattern
                .compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(start), new Integer(end), dest,
                    new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false,
                    "filter(CharSequence,int,int,Spanned,int,int)",
                    new Class[]{CharSequence.class, int.class, int.class, Spanned.class, int.class, int.class},
                    CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            // find() searches all of source, not only start to end, so one disallowed character
            // drops the whole insertion: pasting ab! inserts nothing. A deletion brings an empty
            // source, finds nothing and goes through.
            Matcher matcher = pattern.matcher(source);
            // 返回null表示保留原输入；含有汉字、字母、数字、下划线以外的字符时返回空串丢弃本次输入
            if (!matcher.find()) {
                return null;
            }
            ToastUtil.showToastShort("\u53ea\u80fd\u8f93\u5165\u6c49\u5b57,\u82f1\u6587\uff0c\u6570\u5b57");
            return "";
        }
    };

}
