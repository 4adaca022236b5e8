/*
 * Builds a full-screen opening ad around a GDT native express view and runs a skip countdown over
 * it. show inflates the layout, puts the ad beneath the other children, sizes and renders it,
 * wires the timer text as a skip button and creates the countdown. startCountdown must come after
 * show, because it uses the countdown handler and the skip tip that show creates. CountdownHandler
 * posts one message per second; its listener updates the timer text and, once the count has passed
 * zero, tells the callback the ad is dismissed.
 */
package com.jalnoren.plugin.gdt.ad;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.gdt.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * 开屏信息流
 */
public class GdtOpenScreenAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CountdownHandler countdown;
    private ViewGroup        adView;
    private ImageView        skipTip;

    public ViewGroup show(NativeExpressADView nativeExpressADView, final IShowOpenScreenCallback showCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nativeExpressADView, showCallback}, this, changeQuickRedirect, false, "do(NativeExpressADView,IShowOpenScreenCallback)", new Class[]{NativeExpressADView.class, IShowOpenScreenCallback.class}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }

        // 加载开屏布局
        adView = (ViewGroup) View.inflate(App.get().mainActivity, R.layout
                .gdt_layout_open_screen_native_templet, null);

        nativeExpressADView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 places the ad behind the timer and tip views that the inflated layout already
        // holds.
        adView.addView(nativeExpressADView, 0);

        // 渲染广告
        try {
            // If setting the size throws, the error is only printed and render still runs with the
            // view's current size.
            nativeExpressADView.setAdSize(computeAdSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        nativeExpressADView.render();

        final TextView tvTimer = adView.findViewById(R.id.tv_timer);
        tvTimer.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 关闭
                if (showCallback != null) {
                    // A skip reports onPass and then onDismissed. It removes the click listener so
                    // a second tap does nothing, and cancels the queued tick through reset. When
                    // showCallback is null the tap is ignored.
                    showCallback.onPass(PluginGdt.GDT_NATIVEAD_TEMPLATE_TAG);
                    // 点击跳过直接结束
                    showCallback.onDismissed(PluginGdt.GDT_NATIVEAD_TEMPLATE_TAG);
                    tvTimer.setOnClickListener(null);
                    if (countdown != null) {
                        countdown.reset();
                    }
                }

            }
        });

        skipTip = adView.findViewById(R.id.iv_ad_tip);
        LayoutUtil.adapterView4RL(skipTip, 119f, 43f, 0f, 807f, 30f, 0f);

        countdown = new CountdownHandler(new CountdownListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(int countdown) {

                if (PatchProxy.proxy(new Object[]{new Integer(countdown)}, this, changeQuickRedirect, false, "do(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // The first tick, 5, only sets the text; the timer becomes visible on the tick for
                // 4.
                if (countdown == 4) {
                    tvTimer.setVisibility(View.VISIBLE);
                }
                tvTimer.setText(countdown + "跳过");
            }

            @Override
            public void onCountdownEnd() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 倒计时结束
                showCallback.onDismissed(PluginGdt.GDT_NATIVEAD_TEMPLATE_TAG);

            }
        });

        return adView;

    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This fails if show has not run first, since countdown and skipTip are only created
        // there.
        countdown.start();
        // The skip tip is shown unless isTallScreen reports a landscape screen whose height is at
        // least twice its width.
        if (!isTallScreen()) {
            skipTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 倒计时回调
     */
    interface CountdownListener {

        /**
         * 每秒回调剩余秒数
         *
         * @param countdown 从5开始
         */
        void onTick(int countdown);


        void onCountdownEnd();
    }

    private ADSize computeAdSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], ADSize.class);
        if (result.isSupported) {
            return (ADSize) result.result;
        }
        float height;
        float width;

        // In portrait, one unit is heightUnit/1920, giving 1520 by 1800 units; for example, a
        // heightUnit of 1920 gives 1520x1800. In landscape, the width is heightUnit and the height
        // is width*900/1920, so 1920 gives 1920x900.
        if (App.get().isScreenVertical) {
            width = App.getPhoneConf().getHeightUnit() * 1f / 1920;
            height = width * 1800;
            width = width * 1520;
        } else {
            width = App.getPhoneConf().getHeightUnit() * 1f;
            height = width * 900 / 1920;
        }

        return new ADSize((int) width, (int) height);
    }


    private boolean isTallScreen() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isTall = false;
        // Portrait screens are never counted as tall; only landscape screens go on to the ratio
        // test.
        if (App.get().isScreenVertical) {
            return false;
        }
        if (App.getPhoneConf().getHeight() / App.getPhoneConf().getWidth() >= 2.0f) {
            isTall = true;
        }

        return isTall;
    }

    class CountdownHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;
        private int tickMessage = 1;

        private int countdownSeconds = 5;

        private int remaining = 0;

        private CountdownListener listener;

        CountdownHandler(CountdownListener listener) {
            this.listener = listener;
        }

        public void start() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            reset();
            sendEmptyMessage(tickMessage);
        }

        void reset() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {

                return;
            }
            removeMessages(tickMessage);
            // Removing the queued tick is what stops the loop, both when the countdown ends and
            // when the ad is skipped.
            remaining = countdownSeconds;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == tickMessage) {
                // The next tick is queued before the current one is handled, and reset in the end
                // branch removes it again.
                sendEmptyMessageDelayed(tickMessage, 1000);
                // Counting from 5, the ticks report 5, 4, 3, 2, 1 and 0 one second apart. The
                // seventh message, about six seconds after start, finds remaining at -1 and ends
                // the countdown.
                if (remaining < 0) {
                    listener.onCountdownEnd();
                    reset();
                } else {
                    listener.onTick(remaining);
                }
                remaining--;
            }

        }
    }

}
