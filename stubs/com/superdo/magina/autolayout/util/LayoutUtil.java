// Stand-in for the magina auto-layout library's LayoutUtil (outside code): sizes, margins and text
// size given on a 1920-unit design (long screen side), scaled to the screen; 0 leaves a size as it is.
package com.superdo.magina.autolayout.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutUtil {

    private static int px(View view, float units) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return Math.round(units * Math.max(metrics.widthPixels, metrics.heightPixels) / 1920f);
    }

    private static void apply(View view, ViewGroup.MarginLayoutParams params, float w, float h, float l, float t, float r, float b) {
        if (w != 0) {
            params.width = px(view, w);
        }
        if (h != 0) {
            params.height = px(view, h);
        }
        params.setMargins(px(view, l), px(view, t), px(view, r), px(view, b));
        view.setLayoutParams(params);
    }

    private static ViewGroup.LayoutParams current(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null ? params : new ViewGroup.LayoutParams(-2, -2);
    }

    public static void adapterView4RL(View view, float w, float h, float l, float t, float r, float b) {
        ViewGroup.LayoutParams params = current(view);
        apply(view, params instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) params
                : new RelativeLayout.LayoutParams(params), w, h, l, t, r, b);
    }

    public static void adapterView4RL(View view, float w, float h) {
        adapterView4RL(view, w, h, 0, 0, 0, 0);
    }

    public static void adapterView4LL(View view, float w, float h, float l, float t, float r, float b) {
        ViewGroup.LayoutParams params = current(view);
        apply(view, params instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) params
                : new LinearLayout.LayoutParams(params), w, h, l, t, r, b);
    }

    public static void adapterView4LL(View view, float w, float h) {
        adapterView4LL(view, w, h, 0, 0, 0, 0);
    }

    public static void adapterTextSize(TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(view, size));
    }
}
