/*
 * Builds its content in code: a vertical layout with the message text above one button, whose
 * click goes to the given listener. getButton exposes that button for changes after construction.
 */
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one button; the button runs the given click listener.
 */
public class PromptDialog extends Dialog {
    private final Button button;

    public PromptDialog(Context context, CharSequence message, CharSequence buttonText, View.OnClickListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        button = new Button(context);
        button.setText(buttonText);
        // The dialog does not dismiss itself here; closing it on a tap is left to the listener.
        button.setOnClickListener(listener);
        content.addView(button);
        setContentView(content);
    }

    public Button getButton() {
        return button;
    }
}
