/*
 * Scales design-unit numbers to pixels with one factor from the phone configuration, and applies
 * them as sizes, margins, padding and text size. Each public layout method takes the view's
 * params, or converts them to the RelativeLayout or LinearLayout kind it needs. It then changes
 * them and sets them back on the view, so the parent should be of that layout kind.
 */
package com.jalnoren.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;

/** Sizes, margins, padding and text size in design units (x PhoneConf.getUnitSize()); 0 leaves a size as it is. */
public class LayoutUtil {

    private static int px(float units) {
        // Rounds to the nearest pixel. With a unit size of 1.5, 7 units give 10.5, which rounds to
        // 11.
        return Math.round(units * App.getPhoneConf().getUnitSize());
    }

    private static void size(ViewGroup.LayoutParams params, float w, float h) {
        // Only zero keeps the current size. Any other value, negatives included, is scaled.
        if (w != 0) {
            params.width = px(w);
        }
        if (h != 0) {
            params.height = px(h);
        }
    }

    private static void margins(ViewGroup.MarginLayoutParams params, float l, float t, float r, float b) {
        // Margins have no keep rule: a zero here sets that margin to 0 pixels.
        params.setMargins(px(l), px(t), px(r), px(b));
    }

    private static RelativeLayout.LayoutParams rel(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Matching params are reused so their rules stay. Otherwise the new params copy only the
        // width and height, and a view with no params starts at -2 (wrap_content) both ways.
        return params instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) params
                : new RelativeLayout.LayoutParams(params != null ? params : new ViewGroup.LayoutParams(-2, -2));
    }

    private static LinearLayout.LayoutParams lin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) params
                : new LinearLayout.LayoutParams(params != null ? params : new ViewGroup.LayoutParams(-2, -2));
    }

    /** Size and margins on RelativeLayout params. */
    public static void initNormalView(ImageView view, float w, float h, float l, int t, float r, float b) {
        RelativeLayout.LayoutParams params = rel(view);
        size(params, w, h);
        margins(params, l, t, r, b);
        // Setting the params back is needed when new params were built, and it asks the view for a
        // new layout.
        view.setLayoutParams(params);
    }

    public static void initRelWH(View view, float w, float h) {
        RelativeLayout.LayoutParams params = rel(view);
        size(params, w, h);
        view.setLayoutParams(params);
    }

    public static void initPadding(View view, float l, float t, float r, float b) {
        view.setPadding(px(l), px(t), px(r), px(b));
    }

    public static void initLinView(View view, float w, float h, float l, float t, float r, float b) {
        LinearLayout.LayoutParams params = lin(view);
        size(params, w, h);
        margins(params, l, t, r, b);
        view.setLayoutParams(params);
    }

    public static void initLinMargins(View view, float l, float t, float r, float b) {
        LinearLayout.LayoutParams params = lin(view);
        margins(params, l, t, r, b);
        view.setLayoutParams(params);
    }

    public static void initLinWH(View view, float w, float h) {
        LinearLayout.LayoutParams params = lin(view);
        size(params, w, h);
        view.setLayoutParams(params);
    }

    /** Text size in design units. */
    public static void initTs(TextView view, int size) {
        // The size is given in pixels, so screen density and font scale don't scale it a second
        // time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size));
    }
}
