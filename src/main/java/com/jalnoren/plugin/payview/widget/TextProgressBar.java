/*
 * The bar is drawn as usual, then the label set by setTextAndColor is painted centred on top in
 * the given colour. Setting the label invalidates the view, so the new text shows on the next
 * draw.
 */
package com.jalnoren.plugin.payview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a centred label (下载, 40%, 安装 ...); the label is also the bar's
 * content description.
 */
public class TextProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 sp: scaledDensity follows the user's font-size setting.
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
    }

    public void setTextAndColor(String text, int color) {
        this.text = text;
        paint.setColor(color);
        setContentDescription(text);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the baseline that centres the glyphs vertically. Ascent is negative, so for
        // height 40, ascent -13 and descent 3: y = 20 - (-10)/2 = 25.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, paint);
    }
}
