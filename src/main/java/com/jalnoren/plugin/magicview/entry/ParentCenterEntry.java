/*
 * Drives the parent-center entry icon. The icon starts hidden and is moved clear of a screen
 * notch. It grows while pressed; on release it requests the parent-center ad, opens the
 * verification prompt and logs an analytics event. show displays the icon and logs an impression
 * only while MagicViewSwitch is enabled, and hides it otherwise.
 */
package com.jalnoren.plugin.magicview.entry;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.plugin.magicview.common.MagicViewConfig;
import com.jalnoren.plugin.magicview.common.MagicViewSwitch;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.NotchScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * Desc 家长中心入口处理
 */
public class ParentCenterEntry {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView view;
    private Context   context;

    public ParentCenterEntry(ImageView view) {
        this.view = view;
        // The icon stays hidden until show is called, so it cannot appear while the switch is off.
        this.view.setVisibility(View.GONE);
        context = view.getContext();
        bindTouchListener();

        // Only notch positions 2 and 1 move the icon, and each passes the notch size in a
        // different argument of adapterView4RL. Any other position keeps the default layout.
        if (NotchScreenUtil.hasNotch(context)) {
            // 按刘海位置调整边距
            if (MagicViewConfig.getNotchPosition() == 2) {
                LayoutUtil.adapterView4RL(view, 0, 0, 0, 0, NotchScreenUtil.getNotchUnitSize(context), 0);
            } else if (MagicViewConfig.getNotchPosition() == 1) {
                LayoutUtil.adapterView4RL(view, 0, 0, 0, NotchScreenUtil.getNotchUnitSize(context), 0, 0);
            }
        }
    }

    private void bindTouchListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        view.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(View,MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(1.1f);
                    v.setScaleY(1.1f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The scale is restored before the ad request, the verification prompt and the
                    // event, so the icon returns to its normal size even while the prompt opens.
                    v.setScaleX(1f);
                    v.setScaleY(1f);

                    //请求家长中心广告
                    BBAdSystemPao.requestParentCenterAd();
                    //验证家长中心
                    VerifyPao.showVerify(2, 8404, "家长中心");

                    UmPao.sendEventWithMap("22A85E02FCB8911F432EBF38FE4227C0", "欢迎页面", MagicViewConfig.getEventMap());

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture restores the scale without starting the ad request or
                    // the verification.
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                // Returning true consumes every touch event, so the view's own click handling
                // never runs and a release is the only thing that acts.
                return true;
            }
        });
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the switch is off, the icon is hidden and no impression event is sent.
        if (!MagicViewSwitch.isEnabled()) {
            hide();
            return;
        }
        view.setVisibility(View.VISIBLE);

        UmPao.sendEventWithMap("723EAF9CB939EC29E99B02742C3FD6B5", "欢迎页面", MagicViewConfig.getEventMap());

    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        view.setVisibility(View.GONE);
    }
}
