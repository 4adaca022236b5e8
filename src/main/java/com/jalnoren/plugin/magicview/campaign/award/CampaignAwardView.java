/*
 * Shows the manager's pending award as a full-screen overlay and then sends its icon flying onto
 * the manager's view. show loads the cached icon file, dims the root view, starts the show
 * animation, claims the award through receiveAward and logs an analytics event with the campaign
 * code. While shown, taps on the root view are swallowed, and dismiss does nothing until
 * getDisplayDuration clears isDismissed. dismiss hides the rest, study and no-ad views, fades the
 * note, particle and background, and flies the icon; the end of that flight records the show time,
 * clears busy and closes the overlay.
 */
package com.jalnoren.plugin.magicview.campaign.award;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.jalnoren.managers.MainViewActivatingManager;
import com.jalnoren.plugin.magicview.campaign.bean.AwardBean;
import com.jalnoren.plugin.magicview.common.BaseOverlayView;
import com.jalnoren.umeng.UmengAnalytics;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.io.File;
import java.io.FileInputStream;

public class CampaignAwardView extends BaseOverlayView {

    private static final int ANIM_DURATION = 1000;

    protected AwardBean award;

    public CampaignAwardView(View view) {
        super(view);
    }

    /**
     * Blocks dismiss while set; show sets it and getDisplayDuration clears it, so a dismiss
     * arriving between the two is ignored and a later one runs only once.
     */
    boolean isDismissed = false;

    @Override
    public void bindListeners() {
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getDisplayDuration() {
        // Clearing the flag here lets the next dismiss run; the display lasts 3000 ms.
        isDismissed = false;
        return 3 * 1000;
    }

    public void show() {
        // A second show while visible is ignored, so the award is not claimed twice.
        if (this.isShowing) {
            return;
        }

        // Without a downloaded icon path there is nothing to display, so the overlay closes at
        // once.
        award = CampaignAwardManager.getInstance().getAward();
        if (award == null || TextUtils.isEmpty(award.localImgPath)) {
            super.dismiss();
            return;
        }

        showOverlay();

        this.rootView.setVisibility(View.VISIBLE);
        // Replaces the dismiss-on-tap listener from bindListeners, so a tap during display does
        // nothing.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //吞掉点击事件
            }
        });
        this.contentView.setOnClickListener(null);

        this.isShowing = true;
        this.isDismissed = true; //激励图片不支持交互

        //加载图片
        File imgFile = new File(award.localImgPath);
        // If the cached icon was removed after download, the overlay closes without claiming the
        // award.
        if (!imgFile.exists()) {
            super.dismiss();
            return;
        }

        // A failed decode is only printed; the overlay still animates and the award is still
        // claimed.
        try (FileInputStream in = new FileInputStream(imgFile)) {
            Bitmap bmp = BitmapFactory.decodeStream(in);
            BitmapDrawable drawable = new BitmapDrawable(bmp);
            iconView.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        playShowAnimation();

        //进入活动激励页面就不要激活主界面UI
        MainViewActivatingManager.intoOtherScene("陪伴式页面");

        //实际发放奖励
        CampaignAwardManager.getInstance().receiveAward();
        // This view's own award field supplies the campaign code, since receiveAward clears the
        // manager's copy once its call returns.
        UmengAnalytics.get().sendEventWithMap("46E631384852DB860230AD9FE49D8944", "hd",
                award.campaignCode);
    }

    private void showOverlay() {

        // The icon is sized to 480 by 480 through LayoutUtil and the root dimmed to black at alpha
        // 0xCC, which fadeBackground later animates down to zero.
        LayoutUtil.adapterView4RL(iconView, 480, 480);

        this.rootView.setBackgroundColor(Color.parseColor("#cc000000"));
        this.displayType = AWARD_DISPLAY_TYPE;

        noteView.setVisibility(View.VISIBLE);
        particleView.setVisibility(View.VISIBLE);

        noAdView.setVisibility(View.VISIBLE);
        restView.setVisibility(View.VISIBLE);
        studyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {

        if (isDismissed) {
            return;
        }
        this.isDismissed = true;

        //清除内容
        restView.clearAnimation();
        studyView.clearAnimation();
        noAdView.setVisibility(View.GONE);
        restView.setVisibility(View.GONE);
        studyView.setVisibility(View.GONE);

        //背景淡出
        fadeBackground();

        flyToTarget();
    }

    private void fadeBackground() {
        AlphaAnimation noteFadeOut = new AlphaAnimation(1, 0);
        noteFadeOut.setDuration(ANIM_DURATION);
        noteFadeOut.setFillAfter(true);
        noteView.startAnimation(noteFadeOut);
        particleView.startAnimation(noteFadeOut);

        // Animates only the alpha byte from 0xCC to 0; each step rebuilds an ARGB string, for
        // example 0x0A gives "a" plus "000000", seven characters, padded to "0a000000".
        ValueAnimator colorAnim = ValueAnimator.ofInt(0xCC, 0x00);
        colorAnim.setDuration(ANIM_DURATION);
        colorAnim.start();
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                String alphaStr = Integer.toHexString(currentValue);
                alphaStr += "000000";
                if (alphaStr.length() < 8) {
                    alphaStr = "0" + alphaStr;
                }
                rootView.setBackgroundColor(Color.parseColor("#" + alphaStr));
            }
        });
    }

    private void flyToTarget() {

        // With no target view there is nothing to fly to, so the overlay closes and busy clears
        // here, as at the end of the flight.
        if (CampaignAwardManager.getInstance().getView() == null) {
            CampaignAwardManager.getInstance().updateShowTime();
            CampaignAwardManager.getInstance().busy = false;
            super.dismiss();
            return;
        }

        // Both points are window coordinates of view centers; the translation is the manager
        // view's center minus the icon's center, so the icon moves onto that view. Example:
        // centers at (100, 900) and (540, 960) give deltas -440 and -60.
        int[] fromLocation = new int[2];
        CampaignAwardManager.getInstance().getView().getLocationInWindow(fromLocation);

        // 坐标微调
        fromLocation[0] += CampaignAwardManager.getInstance().getView().getWidth() / 2;
        fromLocation[1] += CampaignAwardManager.getInstance().getView().getHeight() / 2;

        int[] toLocation = new int[2];
        iconView.getLocationInWindow(toLocation);
        // 坐标微调
        toLocation[0] += iconView.getWidth() / 2;
        toLocation[1] += iconView.getHeight() / 2;

        // The set shares one interpolator; the icon shrinks to nothing about its own center while
        // moving, and fill-after keeps it there until the root view is hidden.
        AnimationSet animationSet = new AnimationSet(true);

        //飞行缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(ANIM_DURATION);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        //飞行移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, fromLocation[0] -
                toLocation[0], 0, fromLocation[1] - toLocation[1]);
        translateAnimation.setDuration(ANIM_DURATION);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the animation closes the overlay and clears busy (flyToTarget does
                // so itself when there is no target view).
                CampaignAwardManager.getInstance().updateShowTime();
                CampaignAwardManager.getInstance().busy = false;
                rootView.setVisibility(View.GONE);
                CampaignAwardView.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iconView.startAnimation(animationSet);

    }

}
