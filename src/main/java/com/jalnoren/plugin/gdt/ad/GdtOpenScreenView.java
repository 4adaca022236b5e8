/*
 * Shows a full-screen native splash ad built from PluginGdt.openScreenItem, with a portrait or
 * landscape layout chosen by App's orientation flag. It dismisses itself only when two conditions
 * hold together: a 3500 ms timer has run out and the hosting activity is resumed. Activity
 * lifecycle callbacks registered in the constructor keep the active flag in step with resume and
 * pause, so a timer that ends while the user is away waits for their return. Clicking the
 * background opens a download confirmation for app ads, or reports the click and dismisses for
 * other ads. dismiss notifies the callback once, then clears it and unregisters the lifecycle
 * callbacks.
 */
package com.jalnoren.plugin.gdt.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.gdt.R;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * Describe:腾讯原生开屏
 */
@SuppressWarnings("all")
public class GdtOpenScreenView extends RelativeLayout implements View.OnClickListener, Application.ActivityLifecycleCallbacks{

    private AppCompatImageView adImage;
    private AppCompatImageView experienceImage;
    private AppCompatImageView bgImage;
    private TextView titleView;
    private TextView descView;
    /**
     * Set to null by dismiss, which makes later dismiss calls do nothing and silences further
     * click and create notifications.
     */
    public IShowOpenScreenCallback callback;

    private View rootView;

    /**
     * 是否定时器结束，此处为展示时间到
     */
    private boolean delayFinished = false;

    /**
     * 控件是否处于活跃状态，此处为是否返回当前界面
     */
    private boolean active = true;

    public GdtOpenScreenView(Context context, IShowOpenScreenCallback callback){
        super(context);
        // inflate with this as root returns this view itself, and findView searches it, so
        // rootView must be set before initViews runs.
        if(App.get().isScreenVertical){
            rootView = inflate(context, R.layout.activity_gdt_open_screen_por, this);
        }else{
            rootView = inflate(context, R.layout.activity_gdt_open_screen_lan, this);
        }
        this.callback = callback;
        // The hosting (startup) activity's resume and pause activate and deactivate the view.
        App.get().registerActivityLifecycleCallbacks(this);
        // The timer starts before the views are bound, so the 3500 ms count includes view setup.
        startDelayTimer();
        initViews();
        bindClickListener();
    }

    /**
     * 激活
     */
    public void activate(){
        active = true;
        dismissIfReady();
    }

    /**
     * 停用
     */
    public void deactivate(){
        active = false;
    }

    @Override
    public void onActivityResumed(Activity activity){
        // Only the activity that is this view's context toggles the flag. The comparison is by
        // identity, so a context that merely wraps the activity never matches.
        if(activity == getContext()){
            activate();
        }
    }

    @Override
    public void onActivityPaused(Activity activity){
        if(activity == getContext()){
            deactivate();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState){
    }

    @Override
    public void onActivityStarted(Activity activity){
    }

    @Override
    public void onActivityStopped(Activity activity){
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState){
    }

    @Override
    public void onActivityDestroyed(Activity activity){
    }

    private void dismissIfReady(){
        // Example: the timer ends at 3.5 s while the activity is paused, so nothing happens.
        // Resuming later calls activate, which dismisses at that point.
        if(!delayFinished || !active){
            return;
        }
        dismiss();
    }

    private void startDelayTimer(){

        // The task is never cancelled. If a click has already dismissed the view, it still runs,
        // but dismiss then does nothing because callback is null.
        UIUtil.postTaskDelay(new Runnable(){
            @Override
            public void run(){
                delayFinished = true;
                dismissIfReady();
            }
        }, 3500);

    }

    private void initViews(){
        bgImage = findView(R.id.iv_bg);
        experienceImage = findView(R.id.iv_experience);
        adImage = findView(R.id.iv_ad);
        titleView = findView(R.id.tv_title);
        descView = findView(R.id.tv_des);

        if(App.get().isScreenVertical){
            layoutPortrait();
        }else{
            layoutLandscape();
        }
        // openScreenItem must already hold a loaded ad when this view is built. Its title,
        // description and image fill the views, and exposure is reported against the background
        // image.
        titleView.setText(PluginGdt.openScreenItem.getTitle());
        descView.setText(PluginGdt.openScreenItem.getDesc());
        Glide.with(App.get()).load(PluginGdt.openScreenItem.getImgUrl()).into(adImage);
        PluginGdt.openScreenItem.onExposured(bgImage);
        if(callback != null){
            callback.onCreate("腾讯原生开屏");
        }
    }

    private void bindClickListener(){
        bgImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        if(view == bgImage){
            if(callback != null){
                callback.onClick("腾讯原生开屏");
            }
            // App ads open PluginGdt's confirmation with 0 and no config, and the splash stays up.
            // Other ads report the click, notify onLeaveApp and dismiss at once.
            if(PluginGdt.openScreenItem.isAPP()){
                PluginGdt.showConfirm(PluginGdt.openScreenItem, 0, null);
            }else{
                PluginGdt.openScreenItem.onClicked(view);
                if(callback != null){
                    callback.onLeaveApp("腾讯原生开屏");
                }
                dismiss();
            }
        }
    }

    private void layoutLandscape(){
        float baseUnit = App.getPhoneConf().getHeightUnit();
        // ratio scales a 1920-unit design height to the screen, and widthRatio scales a 900-unit
        // design width.
        float ratio = App.getPhoneConf().getHeightUnit() * 1.0f / 1920f;       //屏幕比例
        float widthRatio = App.getPhoneConf().getWidthUnit() * 1.0f / 900f;       //屏幕比例
        // The background takes the height unit as its width and 900/1920 of it as its height.
        LayoutUtil.adapterView4RL(bgImage, baseUnit, baseUnit * 900f / 1920f, 0, 0, 0, 0);
        // When ratio exceeds widthRatio, the ad's top margin shrinks by twice 212·(ratio −
        // widthRatio). For example, ratio 1.0 and widthRatio 0.9 give 212 − 2·21.2 = 169.6.
        LayoutUtil.adapterView4RL(adImage, 892f * ratio, 499f * ratio, 231f * ratio, 212f * ratio - (ratio > widthRatio ? 212f * ratio - 212f * widthRatio : 0f) * 2f, 0, 0);

        float recommendMarginTop = 20f * ratio;

        TextView recommendView = findView(R.id.tv_recommend);
        // The cast binds before the multiplication, so the fraction is dropped first. For example,
        // 20·0.75 = 15 gives a size of 45.
        LayoutUtil.adapterTextSize(recommendView, (int)recommendMarginTop * 3);
        LayoutUtil.adapterView4LL(recommendView, 0, 0, 88, 222f * ratio, 0, 0);

        float titleTextSize = 40f * ratio;
        LayoutUtil.adapterTextSize(titleView, (int)(17f * ratio) * 3);
        LayoutUtil.adapterView4LL(titleView, 0, 0, 88, titleTextSize, 0, 0);


        int desWidth = 475;
        descView.setLineSpacing(0, 1.3f);
        LayoutUtil.adapterTextSize(descView, (int)(10f * ratio) * 3);
        LayoutUtil.adapterView4LL(descView, desWidth, 100, 88, recommendMarginTop, 0, 0);

        LayoutUtil.adapterView4LL(experienceImage, (int)(328f * ratio), (int)(148f * ratio), 72, titleTextSize, 0, 0);
    }

    private void layoutPortrait(){
        float baseUnit = App.getPhoneConf().getWidthUnit();
        float ratio = App.getPhoneConf().getHeightUnit() * 1.0f / 1920f;       //屏幕比例
        float bgWidth = 1520f * ratio;
        // The background is 1520·ratio wide and centred by negative side margins of half its
        // overflow. For example, ratio 1 and width unit 1080 give margins of −(1520 − 1080)/2 =
        // −220.
        LayoutUtil.adapterView4RL(bgImage, bgWidth, 1800f * ratio, -(bgWidth - baseUnit) / 2f, 0, -(bgWidth - baseUnit) / 2f, 0);

        LayoutUtil.adapterView4RL(findView(R.id.iv_adtip), 120f * ratio, 44f * ratio, 0, 1734f * ratio, 22f * ratio, 0);
        LayoutUtil.adapterView4RL(adImage, 875f * ratio, 491f * ratio, 0, 690f * ratio, 0, 0);
        LayoutUtil.adapterView4RL(findView(R.id.rl_des), baseUnit, 400f * ratio, 0, 250f * ratio, 0, 0);

        TextView recommendView = findView(R.id.tv_recommend);
        LayoutUtil.adapterTextSize(recommendView, (int)(24f * ratio) * 3);
        LayoutUtil.adapterView4RL(recommendView, baseUnit, 90f * ratio);

        //开屏标题与推荐语距离
        float titleTextSize = 70f * ratio;
        LayoutUtil.adapterTextSize(titleView, (int)(20f * ratio) * 3);
        LayoutUtil.adapterView4RL(titleView, baseUnit, titleTextSize, 0, 154f * ratio, 0, 0);

        int desWidth = 494;
        // Here the line-spacing multiplier scales with ratio, while landscape uses a fixed 1.3.
        descView.setLineSpacing(0, 1.3f * ratio);
        LayoutUtil.adapterTextSize(descView, (int)(10f * ratio) * 3);
        LayoutUtil.adapterView4RL(descView, desWidth * ratio, 100 * ratio, 0, 252f * ratio, 0, 0);

        LayoutUtil.adapterView4RL(experienceImage, 482f * ratio, 172f * ratio, 0, 1310f * ratio, 0, 0);
    }

    public void dismiss(){
        if(callback != null){
            callback.onDismissed("腾讯原生开屏");
            callback = null;
            // Unregistering sits inside the null check, so it happens only on the first dismiss.
            App.get().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The return type follows the caller's assignment, so a mismatched view type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T findView(int id){
        return rootView.findViewById(id);
    }
}
