/*
 * Builds ordered lists of SVGA clip descriptions that play the character's routines, such as
 * greetings, speech, pointing at an icon, peekaboo and gift scenes. One instance, created when the
 * class loads, fills a name-to-clip table once. Every list method takes fresh deep copies from
 * that table, adds sound names, end callbacks or description tags to some of them, and appends
 * them in play order. Looping clips are stretched to a length in seconds by
 * buildRepeatedAnimations, which cuts them into copies at FRAME_RATE frames per second. Routines
 * branch on orientation, logo variant, feature switches, campaign state or the parity of the
 * clock, and their end callbacks post numbered messages on the MAGIC_VIEW bus or open and launch
 * apps.
 */
package com.jalnoren.plugin.magicview.littlefriends;

import android.text.TextUtils;

import com.jalnoren.plugin.magicview.busand4logo.LogoVariantConfig;
import com.jalnoren.plugin.magicview.busand4logo.MagicView4LogoBean;
import com.jalnoren.plugin.magicview.campaign.award.CampaignAwardManager;
import com.jalnoren.plugin.magicview.common.AnimationEndCallback;
import com.jalnoren.plugin.magicview.common.LogoToRecommendConverter;
import com.jalnoren.plugin.magicview.common.MagicViewConfig;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.common.MagicViewSwitch;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppConfig;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 小界朋友系列动画 */

public class LittleFriendsAnimations {

    /**
     * Static redirect handle passed to every PatchProxy.proxy call in the outer class; when the
     * proxy reports a call as supported, the method returns the proxy's result and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly during class initialization, so the clip table is already loaded the first
     * time getInstance returns it.
     */
    private static LittleFriendsAnimations INSTANCE = new LittleFriendsAnimations();
    /** 默认帧率 */
    public static int FRAME_RATE = 15;
    /**
     * Clip templates keyed by the ANIM_ names. The constructor fills it once, and it is read only
     * through getAnimationBean, which hands out deep copies so callers can change sounds,
     * callbacks, frames and tags without altering the templates.
     */
    private Map<String, MagicViewSVGAAnimationBean> animationBeans = new HashMap<>();
    /**
     * These names double as keys into animationBeans, and each constant here gets exactly one
     * entry in loadAnimations.
     */
    public static final String ANIM_LUOXIALAI = "qiqi_luoxialai";//从屏幕旁边掉出来
    public static final String ANIM_HUXI = "qiqi_huxi";//正面呼吸动画
    public static final String ANIM_HUXI_ZHAYAN = "qiqi_huxi_zhayan";//正面呼吸眨眼动画
    public static final String ANIM_DAZHAOHU1 = "qiqi_dazhaohu_1";//正面打招呼抬手
    public static final String ANIM_DAZHAOHU2 = "qiqi_dazhaohu_2";// 正面打招呼循环
    public static final String ANIM_DAZHAOHU3 = "qiqi_dazhaohu_3";// 正面打招呼结束
    public static final String ANIM_PT_SHUOHUA1 = "qiqi_pt_shuohua_1";// 正面普通说话开始
    public static final String ANIM_PT_SHUOHUA2 = "qiqi_pt_shuohua_2";// 正面普通说话循环
    public static final String ANIM_PT_SHUOHUA3 = "qiqi_pt_shuohua_3";// 正面普通说话结束
    public static final String ANIM_GX_SHUOHUA1 = "qiqi_gx_shuohua_1";//正面开心说话开始
    public static final String ANIM_GX_SHUOHUA2 = "qiqi_gx_shuohua_2";//正面开心说话循环
    public static final String ANIM_GX_SHUOHUA3 = "qiqi_gx_shuohua_3";//正面开心说话结束
    public static final String ANIM_WQ_SHUOHUA1 = "qiqi_wq_shuohua_1";//正面委屈说话开始
    public static final String ANIM_WQ_SHUOHUA2 = "qiqi_wq_shuohua_2";//正面委屈说话循环
    public static final String ANIM_WQ_SHUOHUA3 = "qiqi_wq_shuohua_3";//正面委屈结束
    public static final String ANIM_YH_SHUOHUA1 = "qiqi_yh_shuohua_1";//正面疑惑说话开始
    public static final String ANIM_YH_SHUOHUA2 = "qiqi_yh_shuohua_2";//正面疑惑说话循环
    public static final String ANIM_YH_SHUOHUA3 = "qiqi_yh_shuohua_3";//正面疑惑说话结束
    public static final String ANIM_DUOMAOMAO = "qiqi_duomaomao";//躲猫猫 躲进出屏幕
    public static final String ANIM_DUOMAOMAO_SHENTOU = "qiqi_duomaomao_shentou";//从屏幕旁边伸出脑袋
    public static final String ANIM_DUOMAOMAO_SHUOHUA = "qiqi_duomaomao_shuohua";//从屏幕旁边伸出脑袋说话
    public static final String ANIM_DUOMAOMAO_DAZHAOHU = "qiqi_duomaomao_dazhaohu";//从屏幕旁边伸出脑袋打招呼
    public static final String ANIM_DUOMAOMAO_SHUOTOU = "qiqi_duomaomao_shuotou";//从屏幕旁边把脑袋缩回去
    public static final String ANIM_ZHITU_S1 = "qiqi_zhitubiaoshuohuas_1";//半侧面指着图标说话开始（上面）
    public static final String ANIM_ZHITU_S2 = "qiqi_zhitubiaoshuohuas_2";//半侧面指着图标说话循环(上面)
    public static final String ANIM_ZHITU_S3 = "qiqi_zhitubiaoshuohuas_3";//半侧面指着图标说话结束（上面）
    public static final String ANIM_ZHITU_Z1 = "qiqi_zhitubiaoshuohuaz_1";//半侧面指着图标说话开始（中间）
    public static final String ANIM_ZHITU_Z2 = "qiqi_zhitubiaoshuohuaz_2";//半侧面指着图标说话循环（中间）
    public static final String ANIM_ZHITU_Z3 = "qiqi_zhitubiaoshuohuaz_3";//半侧面指着图标说话结束（中间）
    public static final String ANIM_ZHITU_X1 = "qiqi_zhitubiaoshuohuax_1";//半侧面指着图标说话开始（下面）
    public static final String ANIM_ZHITU_X2 = "qiqi_zhitubiaoshuohuax_2";//半侧面指着图标说话循环（下面）
    public static final String ANIM_ZHITU_X3 = "qiqi_zhitubiaoshuohuax_3";//半侧面指着图标说话结束（下面）
    public static final String ANIM_ZOULU_SHUOHUA1 = "qiqi_zoulushuohua_1";//指着边上边走边说话
    public static final String ANIM_ZOULU_SHUOHUA = "qiqi_zoulushuohua";//边走边说话
    public static final String ANIM_ZOULU = "qiqi_zoulu";//看着屏幕中间走路
    public static final String ANIM_ZOULU1 = "qiqi_zoulu_1";//看着屏幕边缘走路
    public static final String ANIM_BLANK = "qiqi_blank";//空白补间帧
    public static final String ANIM_ZHITU_XIAMIAN1 = "qiqi_zhitubiaoshuohuaxiamian_1";//半侧面指着图标说话开始（竖屏下面）
    public static final String ANIM_ZHITU_XIAMIAN2 = "qiqi_zhitubiaoshuohuaxiamian_2";//半侧面指着图标说话循环（竖屏下面）
    public static final String ANIM_ZHITU_XIAMIAN3 = "qiqi_zhitubiaoshuohuaxiamian_3";//半侧面指着图标说话结束（竖屏下面）
    public static final String ANIM_MODUZI1 = "qiqi_moduzi1";//摸肚子开始
    public static final String ANIM_MODUZI2 = "qiqi_moduzi2";//模肚子循环
    public static final String ANIM_MODUZI3 = "qiqi_moduzi3";//模肚子结束
    public static final String ANIM_PFDAXIAO1 = "qiqi_pfdaxiao1";//大笑开始
    public static final String ANIM_PFDAXIAO2 = "qiqi_pfdaxiao2";//大笑循环
    public static final String ANIM_PFDAXIAO3 = "qiqi_pfdaxiao3";//大笑结束
    public static final String ANIM_JUJUE1 = "qiqi_jujue1";//拒绝不要开始
    public static final String ANIM_JUJUE2 = "qiqi_jujue2";//拒绝不要循环
    public static final String ANIM_JUJUE3 = "qiqi_jujue3";//拒绝不要结束
    public static final String ANIM_GUILIAN1 = "qiqi_guilian1";//鬼脸开始
    public static final String ANIM_GUILIAN2 = "qiqi_guilian2";//鬼脸循环
    public static final String ANIM_GUILIAN3 = "qiqi_guilian3";//鬼脸结束
    public static final String ANIM_TICAO1 = "qiqi_ticao1";//体操开始
    public static final String ANIM_TICAO2 = "qiqi_ticao2";//体操循环
    public static final String ANIM_TICAO3 = "qiqi_ticao3";//体操结束
    public static final String ANIM_LIWU1 = "qiqi_liwu1";//掏出礼物
    public static final String ANIM_LIWU2 = "qiqi_liwu2";//拿礼物呼吸
    public static final String ANIM_LIWU3 = "qiqi_liwu3";//指礼物说话
    public static final String ANIM_LIWU4 = "qiqi_liwu4";//收回礼物
    public static final String ANIM_LIWU5 = "qiqi_liwu5";//激励
    public static final String ANIM_LIWU6 = "qiqi_liwu6";//指礼物
    public static final String ANIM_KXSHUOHUA1 = "qiqi_kxshuohua1";//掏出蛋糕
    public static final String ANIM_KXSHUOHUA2 = "qiqi_kxshuohua2";//拿蛋糕呼吸
    public static final String ANIM_KXSHUOHUA3 = "qiqi_kxshuohua3";//那蛋糕说话
    public static final String ANIM_DANGAO1 = "qiqi_dangao1"; //掏出蛋糕
    public static final String ANIM_DANGAO2 = "qiqi_dangao2"; //拿蛋糕呼吸
    public static final String ANIM_DANGAO3 = "qiqi_dangao3"; //那蛋糕说话
    public static final String ANIM_DANGAO4 = "qiqi_dangao4"; //收回蛋糕

    /**
     * Type codes for getIndexedAnimations, whose switch matches them by value.
     */
    public static final int PHASE_1 = 1;
    public static final int PHASE_2 = 2;
    public static final int PHASE_3 = 3;
    public static final int PHASE_4 = 4;
    public static final int PHASE_5 = 5;
    public static final int PHASE_6 = 6;
    public static final int PHASE_7 = 7;
    public static final int PHASE_8 = 8;
    public static final int PHASE_9 = 9;
    public static final int PHASE_10 = 10;
    public static final int PHASE_11 = 11;
    public static final int PHASE_12 = 12;
    public static final int PHASE_13 = 13;
    public static final int PHASE_14 = 14;
    public static final int PHASE_15 = 15;
    public static final int PHASE_16 = 16;
    public static final int PHASE_17 = 17;
    public static final int PHASE_18 = 18;
    public static final int PHASE_19 = 19;
    public static final int PHASE_20 = 20;
    public static final int PHASE_21 = 21;
    public static final int PHASE_22 = 22;
    public static final int PHASE_23 = 23;
    public static final int PHASE_24 = 24;
    public static final int PHASE_25 = 25;
    public static final int PHASE_26 = 26;

    /**
     * Private, so the instance built for INSTANCE is the only one and the template table is filled
     * a single time.
     */
    private LittleFriendsAnimations() {
        loadAnimations();
    }

    /**
     * Returns the shared instance; no lazy creation or locking is needed because INSTANCE is set
     * in the static initializer.
     */
    public static LittleFriendsAnimations getInstance() {
        return INSTANCE;
    }

    /**
     * Fills the template table. Each entry records a clip name, its first and last frame in the
     * shared SVGA timeline, a flag, a number and a readable description. The frame range is
     * inclusive, because buildRepeatedAnimations counts its length as end minus start plus one.
     * Every key here is distinct, so no put call replaces an earlier one.
     */
    private void loadAnimations() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "public()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // For example, LUOXIALAI spans frames 1 to 32, which is 32 frames, or a little over two
        // seconds at the 15 frames per second that buildRepeatedAnimations reckons with.
        animationBeans.put(ANIM_LUOXIALAI, new MagicViewSVGAAnimationBean(ANIM_LUOXIALAI, 1, 32, false, 1290, "从屏幕旁边掉出来"));
        animationBeans.put(ANIM_HUXI, new MagicViewSVGAAnimationBean(ANIM_HUXI, 33, 64, true, 1290, "正面呼吸动画"));
        animationBeans.put(ANIM_HUXI_ZHAYAN, new MagicViewSVGAAnimationBean(ANIM_HUXI_ZHAYAN, 65, 96, false, 1290, "正面呼吸眨眼动画（呼吸播放三次 这个播放一次）"));
        // The greeting clips sit back to back in the timeline: raise 97..104, loop 105..116 and
        // end 117..125. Most routines follow this same start, loop and end pattern.
        animationBeans.put(ANIM_DAZHAOHU1, new MagicViewSVGAAnimationBean(ANIM_DAZHAOHU1, 97, 104, false, 330, "正面打招呼抬手"));
        animationBeans.put(ANIM_DAZHAOHU2, new MagicViewSVGAAnimationBean(ANIM_DAZHAOHU2, 105, 116, true, 420, "正面打招呼循环"));
        animationBeans.put(ANIM_DAZHAOHU3, new MagicViewSVGAAnimationBean(ANIM_DAZHAOHU3, 117, 125, false, 330, "正面打招呼结束"));
        animationBeans.put(ANIM_PT_SHUOHUA1, new MagicViewSVGAAnimationBean(ANIM_PT_SHUOHUA1, 126, 137, false, 500, "正面普通说话开始"));
        // PT_SHUOHUA2 covers 138..162, which is 25 frames, and it is the loop the plain speech
        // routines stretch. Most speech and pointing loops here are also 25 frames long, so the
        // same copy counts recur across routines.
        animationBeans.put(ANIM_PT_SHUOHUA2, new MagicViewSVGAAnimationBean(ANIM_PT_SHUOHUA2, 138, 162, true, 1040, "正面普通说话循环"));
        animationBeans.put(ANIM_PT_SHUOHUA3, new MagicViewSVGAAnimationBean(ANIM_PT_SHUOHUA3, 163, 173, false, 500, "正面普通说话结束"));
        animationBeans.put(ANIM_GX_SHUOHUA1, new MagicViewSVGAAnimationBean(ANIM_GX_SHUOHUA1, 174, 182, false, 380, "正面开心说话开始"));
        animationBeans.put(ANIM_GX_SHUOHUA2, new MagicViewSVGAAnimationBean(ANIM_GX_SHUOHUA2, 183, 207, true, 380, "正面开心说话循环"));
        animationBeans.put(ANIM_GX_SHUOHUA3, new MagicViewSVGAAnimationBean(ANIM_GX_SHUOHUA3, 208, 216, false, 1040, "正面开心说话结束"));
        animationBeans.put(ANIM_WQ_SHUOHUA1, new MagicViewSVGAAnimationBean(ANIM_WQ_SHUOHUA1, 217, 225, false, 380, "正面委屈说话开始"));
        animationBeans.put(ANIM_WQ_SHUOHUA2, new MagicViewSVGAAnimationBean(ANIM_WQ_SHUOHUA2, 226, 250, true, 380, "正面委屈说话循环"));
        animationBeans.put(ANIM_WQ_SHUOHUA3, new MagicViewSVGAAnimationBean(ANIM_WQ_SHUOHUA3, 251, 259, false, 1040, "正面委屈说话结束"));
        animationBeans.put(ANIM_YH_SHUOHUA1, new MagicViewSVGAAnimationBean(ANIM_YH_SHUOHUA1, 260, 268, false, 380, "正面疑惑说话开始"));
        animationBeans.put(ANIM_YH_SHUOHUA2, new MagicViewSVGAAnimationBean(ANIM_YH_SHUOHUA2, 269, 293, true, 1040, "正面疑惑说话循环"));
        animationBeans.put(ANIM_YH_SHUOHUA3, new MagicViewSVGAAnimationBean(ANIM_YH_SHUOHUA3, 294, 302, false, 380, "正面疑惑说话结束"));
        // The peekaboo clips hide, peek out, talk or wave from the edge, and pull back. Routines
        // use them whole, except the head-out talk, which is stretched.
        animationBeans.put(ANIM_DUOMAOMAO, new MagicViewSVGAAnimationBean(ANIM_DUOMAOMAO, 303, 313, false, 460, "躲猫猫 躲进出屏幕"));
        animationBeans.put(ANIM_DUOMAOMAO_SHENTOU, new MagicViewSVGAAnimationBean(ANIM_DUOMAOMAO_SHENTOU, 314, 322, false, 380, "从屏幕旁边伸出脑袋"));
        animationBeans.put(ANIM_DUOMAOMAO_SHUOHUA, new MagicViewSVGAAnimationBean(ANIM_DUOMAOMAO_SHUOHUA, 323, 346, true, 1040, "从屏幕旁边伸出脑袋说话"));
        animationBeans.put(ANIM_DUOMAOMAO_DAZHAOHU, new MagicViewSVGAAnimationBean(ANIM_DUOMAOMAO_DAZHAOHU, 348, 372, true, 1000, "从屏幕旁边伸出脑袋打招呼"));
        animationBeans.put(ANIM_DUOMAOMAO_SHUOTOU, new MagicViewSVGAAnimationBean(ANIM_DUOMAOMAO_SHUOTOU, 373, 381, false, 380, "从屏幕旁边把脑袋缩回去"));
        // The ZHITU_S, ZHITU_Z and ZHITU_X sets are described in their entries as upper, middle
        // and lower pointing. Each has a start, a 25-frame loop and an end, and routines choose a
        // set by orientation and logo variant.
        animationBeans.put(ANIM_ZHITU_S1, new MagicViewSVGAAnimationBean(ANIM_ZHITU_S1, 383, 389, false, 290, "半侧面指着图标说话开始（上面）"));
        animationBeans.put(ANIM_ZHITU_S2, new MagicViewSVGAAnimationBean(ANIM_ZHITU_S2, 390, 414, true, 1040, "半侧面指着图标说话循环（上面）"));
        animationBeans.put(ANIM_ZHITU_S3, new MagicViewSVGAAnimationBean(ANIM_ZHITU_S3, 415, 423, false, 290, "半侧面指着图标说话结束（上面）"));
        animationBeans.put(ANIM_ZHITU_Z1, new MagicViewSVGAAnimationBean(ANIM_ZHITU_Z1, 424, 432, false, 290, "半侧面指着图标说话开始（中间）"));
        animationBeans.put(ANIM_ZHITU_Z2, new MagicViewSVGAAnimationBean(ANIM_ZHITU_Z2, 433, 457, true, 1040, "半侧面指着图标说话循环（中间）"));
        animationBeans.put(ANIM_ZHITU_Z3, new MagicViewSVGAAnimationBean(ANIM_ZHITU_Z3, 458, 466, false, 290, "半侧面指着图标说话结束（中间）"));
        animationBeans.put(ANIM_ZHITU_X1, new MagicViewSVGAAnimationBean(ANIM_ZHITU_X1, 467, 475, false, 290, "半侧面指着图标说话开始（下面）"));
        animationBeans.put(ANIM_ZHITU_X2, new MagicViewSVGAAnimationBean(ANIM_ZHITU_X2, 476, 500, true, 1040, "半侧面指着图标说话循环（下面）"));
        animationBeans.put(ANIM_ZHITU_X3, new MagicViewSVGAAnimationBean(ANIM_ZHITU_X3, 502, 509, false, 290, "半侧面指着图标说话结束（下面）"));
        // Walking clips: ZOULU_SHUOHUA1 is 26 frames (510..535), while the other three are 24 or
        // 25 frames. getBlankAndVideoAnimations uses them in its non-portrait branch.
        animationBeans.put(ANIM_ZOULU_SHUOHUA1, new MagicViewSVGAAnimationBean(ANIM_ZOULU_SHUOHUA1, 510, 535, true, 1000, "指着边上边走边说话"));
        animationBeans.put(ANIM_ZOULU_SHUOHUA, new MagicViewSVGAAnimationBean(ANIM_ZOULU_SHUOHUA, 536, 559, true, 1000, "边走边说话"));
        animationBeans.put(ANIM_ZOULU, new MagicViewSVGAAnimationBean(ANIM_ZOULU, 560, 584, true, 1000, "看着屏幕中间走路"));
        animationBeans.put(ANIM_ZOULU1, new MagicViewSVGAAnimationBean(ANIM_ZOULU1, 585, 609, true, 1000, "看着屏幕边缘走路"));
        // The blank clip is only two frames (611..612), so stretching it gives many short copies.
        // Two seconds is 30 frames, which becomes 15 copies of the full two-frame range.
        animationBeans.put(ANIM_BLANK, new MagicViewSVGAAnimationBean(ANIM_BLANK, 611, 612, true, 5, "空白补间帧"));
        animationBeans.put(ANIM_ZHITU_XIAMIAN1, new MagicViewSVGAAnimationBean(ANIM_ZHITU_XIAMIAN1, 616, 622, false, 5, "半侧面指着图标说话开始（竖屏下面）"));
        animationBeans.put(ANIM_ZHITU_XIAMIAN2, new MagicViewSVGAAnimationBean(ANIM_ZHITU_XIAMIAN2, 623, 647, true, 5, "半侧面指着图标说话循环（竖屏下面）"));
        animationBeans.put(ANIM_ZHITU_XIAMIAN3, new MagicViewSVGAAnimationBean(ANIM_ZHITU_XIAMIAN3, 648, 654, true, 5, "半侧面指着图标说话结束（竖屏下面）"));
        // MODUZI through TICAO are the clips of the surprise routines, each with a start, a loop
        // and an end. They are reached through getTouchAnimations and getRandomSpecialAnimations.
        animationBeans.put(ANIM_MODUZI1, new MagicViewSVGAAnimationBean(ANIM_MODUZI1, 657, 667, false, 5, "摸肚子开始"));
        animationBeans.put(ANIM_MODUZI2, new MagicViewSVGAAnimationBean(ANIM_MODUZI2, 668, 692, true, 5, "模肚子循环"));
        animationBeans.put(ANIM_MODUZI3, new MagicViewSVGAAnimationBean(ANIM_MODUZI3, 693, 704, false, 5, "模肚子结束"));
        animationBeans.put(ANIM_PFDAXIAO1, new MagicViewSVGAAnimationBean(ANIM_PFDAXIAO1, 705, 715, false, 5, "大笑开始"));
        animationBeans.put(ANIM_PFDAXIAO2, new MagicViewSVGAAnimationBean(ANIM_PFDAXIAO2, 716, 771, true, 5, "大笑循环"));
        animationBeans.put(ANIM_PFDAXIAO3, new MagicViewSVGAAnimationBean(ANIM_PFDAXIAO3, 772, 782, false, 5, "大笑结束"));
        animationBeans.put(ANIM_JUJUE1, new MagicViewSVGAAnimationBean(ANIM_JUJUE1, 783, 789, false, 5, "拒绝不要开始"));
        animationBeans.put(ANIM_JUJUE2, new MagicViewSVGAAnimationBean(ANIM_JUJUE2, 790, 806, true, 5, "拒绝不要循环"));
        animationBeans.put(ANIM_JUJUE3, new MagicViewSVGAAnimationBean(ANIM_JUJUE3, 807, 813, false, 5, "拒绝不要结束"));
        animationBeans.put(ANIM_GUILIAN1, new MagicViewSVGAAnimationBean(ANIM_GUILIAN1, 814, 822, false, 5, "鬼脸开始"));
        animationBeans.put(ANIM_GUILIAN2, new MagicViewSVGAAnimationBean(ANIM_GUILIAN2, 823, 835, true, 5, "鬼脸循环"));
        animationBeans.put(ANIM_GUILIAN3, new MagicViewSVGAAnimationBean(ANIM_GUILIAN3, 836, 843, false, 5, "鬼脸结束"));
        animationBeans.put(ANIM_TICAO1, new MagicViewSVGAAnimationBean(ANIM_TICAO1, 845, 861, false, 5, "体操开始"));
        animationBeans.put(ANIM_TICAO2, new MagicViewSVGAAnimationBean(ANIM_TICAO2, 862, 921, true, 5, "体操循环"));
        animationBeans.put(ANIM_TICAO3, new MagicViewSVGAAnimationBean(ANIM_TICAO3, 922, 935, false, 5, "体操结束"));
        // Gift clips: take out 936..955, hold and breathe 956..986, point 987..1016, put away
        // 1017..1033, cheer 1034..1078. The gift routines pick and repeat among these.
        animationBeans.put(ANIM_LIWU1, new MagicViewSVGAAnimationBean(ANIM_LIWU1, 936, 955, false, 5, "掏出礼物"));
        animationBeans.put(ANIM_LIWU2, new MagicViewSVGAAnimationBean(ANIM_LIWU2, 956, 986, false, 5, "拿礼物呼吸"));
        animationBeans.put(ANIM_LIWU3, new MagicViewSVGAAnimationBean(ANIM_LIWU3, 1225, 1256, false, 5, "指礼物说话"));
        animationBeans.put(ANIM_LIWU4, new MagicViewSVGAAnimationBean(ANIM_LIWU4, 1017, 1033, false, 5, "收回礼物"));
        animationBeans.put(ANIM_LIWU5, new MagicViewSVGAAnimationBean(ANIM_LIWU5, 1034, 1078, false, 5, "激励"));
        animationBeans.put(ANIM_LIWU6, new MagicViewSVGAAnimationBean(ANIM_LIWU6, 987, 1016, false, 5, "指礼物"));
        // The KXSHUOHUA clips are the ones getIndexedAnimations plays for phases 1 to 3; the
        // DANGAO clips below are played by getCakeGiftAnimations.
        animationBeans.put(ANIM_KXSHUOHUA1, new MagicViewSVGAAnimationBean(ANIM_KXSHUOHUA1, 1081, 1091, false, 5, "掏出蛋糕"));
        animationBeans.put(ANIM_KXSHUOHUA2, new MagicViewSVGAAnimationBean(ANIM_KXSHUOHUA2, 1092, 1116, false, 5, "拿蛋糕呼吸"));
        animationBeans.put(ANIM_KXSHUOHUA3, new MagicViewSVGAAnimationBean(ANIM_KXSHUOHUA3, 1117, 1127, false, 5, "那蛋糕说话"));
        animationBeans.put(ANIM_DANGAO1, new MagicViewSVGAAnimationBean(ANIM_DANGAO1, 1128, 1145, false, 5, "掏出蛋糕"));
        animationBeans.put(ANIM_DANGAO2, new MagicViewSVGAAnimationBean(ANIM_DANGAO2, 1146, 1178, false, 5, "拿蛋糕呼吸"));
        animationBeans.put(ANIM_DANGAO3, new MagicViewSVGAAnimationBean(ANIM_DANGAO3, 1179, 1205, false, 5, "那蛋糕说话"));
        animationBeans.put(ANIM_DANGAO4, new MagicViewSVGAAnimationBean(ANIM_DANGAO4, 1206, 1222, false, 5, "收回蛋糕"));
    }


    /**
     * Looks up a template by name and returns a deep copy instead of the stored object. Setting a
     * sound, callback, endFrame or animationDesc on the result therefore cannot leak into later
     * lists. Two calls for the same name give two independent beans.
     */
    private MagicViewSVGAAnimationBean getAnimationBean(String animationName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{animationName}, this, changeQuickRedirect, false, "for(String)", new Class[]{String.class}, MagicViewSVGAAnimationBean.class);
        if (patchProxyResult.isSupported) {
            return (MagicViewSVGAAnimationBean) patchProxyResult.result;
        }
        return MagicViewSVGAAnimationBean.deepCopyObject(animationBeans.get(animationName));
    }

    /**
     * Entrance routine: peek out and wave with the greeting sound, pull the head back, drop in
     * from the screen side, then talk. Seven seconds of speech is 105 frames, which becomes four
     * full 25-frame copies and one 5-frame copy; only the first copy carries cwpy003.
     */
    public List<MagicViewSVGAAnimationBean> getEntranceAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        MagicViewSVGAAnimationBean bean = getAnimationBean(ANIM_DUOMAOMAO_DAZHAOHU);
        // The sound is set on this copy only, so the template stays silent for other routines that
        // use the same clip.
        bean.setSoundName("cwpy001");
        list.add(bean);
        list.add(getAnimationBean(ANIM_DUOMAOMAO_SHUOTOU));
        list.add(getAnimationBean(ANIM_LUOXIALAI));
        list.add(getAnimationBean(ANIM_PT_SHUOHUA1));
        list.addAll(buildRepeatedAnimations(7f, getAnimationBean(ANIM_PT_SHUOHUA2), "cwpy003"));
        list.add(getAnimationBean(ANIM_PT_SHUOHUA3));
        return list;
    }

    /**
     * 推荐动画（陪伴式）
     **/
    public List<MagicViewSVGAAnimationBean> getRecommendAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "for()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // The checks run in a fixed order. The skip flag wins over the campaign gift, and both
        // return early, so neither adds the speech, gift or peekaboo parts below.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // With skipRecommend set, the routine is just five breath-and-blink pairs, which is ten
        // beans.
        if (RecommendAppConfig.skipRecommend) {
            list.addAll(getBreathAnimations(5));
            return list;
        }
        // The campaign gift plays only when the award manager wants it shown and is not marked
        // busy. Setting busy before returning means later calls fall through to the normal routine
        // for as long as the flag stays set.
        if (CampaignAwardManager.getInstance().shouldShow() && !CampaignAwardManager.getInstance().busy) {
            list.addAll(getBreathAnimations(1));
            list.addAll(getDoubleGiftAnimations());
            CampaignAwardManager.getInstance().busy = true;
            return list;
        }

        /** 呼吸动画  **/
        list.addAll(getBreathAnimations(5));
        /** 疑惑说话动画或者指向说话动画 **/
        if (System.currentTimeMillis()%2 == 0) {
            // Chooses by the parity of the current millisecond, which gives roughly even odds. The
            // peekaboo choice below reads the clock again, so the two choices are made separately.
            list.addAll(getDoubtSpeechAnimations());
        } else {
            list.addAll(getPointSpeechAnimations());
        }
        /** 呼吸动画  **/
        list.addAll(getBreathAnimations(3));
        // With the self-media switch on, the routine ends with one breath pair and the gift scene
        // and logs that choice. Otherwise it logs the opposite and plays either peekaboo or belly
        // rubbing.
        if (MagicViewSwitch.isSelfMediaEnabled()) {
            /** 呼吸动画  **/
            list.addAll(getBreathAnimations(1));
            /*** 送礼物动画 ***/
            list.addAll(getGiftAnimations());
            LogPao.addAdLog("陪伴式推荐---当前判定显示自媒体动画");
        } else {
            // In the peekaboo branch below (even millisecond), each two-second head-out talk is
            // one full 24-frame copy of 323..346 plus a 6-frame copy of 323..328. The two-second
            // blank gap is 15 two-frame copies, and the two talks carry different sounds.
            LogPao.addAdLog("陪伴式推荐---当前判定不显示自媒体动画");
            /** 躲猫猫或者摸肚子 **/
            if (System.currentTimeMillis()%2 == 0) {
                /** 躲猫猫出来 **/
                list.add(getAnimationBean(ANIM_DUOMAOMAO));
                /** 从屏幕旁边伸出脑袋  **/
                list.add(getAnimationBean(ANIM_DUOMAOMAO_SHENTOU));
                /** 从屏幕旁边伸出脑袋说话  **/
                list.addAll(buildRepeatedAnimations(2f, getAnimationBean(ANIM_DUOMAOMAO_SHUOHUA), "cwpy014"));
                /** 从屏幕旁边把脑袋缩回去  **/
                list.add(getAnimationBean(ANIM_DUOMAOMAO_SHUOTOU));
                /** 空白补间动画 **/
                list.addAll(buildRepeatedAnimations(2f, getAnimationBean(ANIM_BLANK), ""));
                /** 从屏幕旁边伸出脑袋说话  **/
                list.addAll(buildRepeatedAnimations(2f, getAnimationBean(ANIM_DUOMAOMAO_SHUOHUA), "cwpy015"));
                /** 从屏幕旁边掉出来 **/
                list.add(getAnimationBean(ANIM_LUOXIALAI));
            } else {
                // Belly-rub branch, taken when the second clock read is odd.
                list.addAll(getTouchAnimations());
            }
        }
        // A new LinkedList is built on each call, so callers may reorder or trim it without
        // affecting other calls.
        return list;
    }


    /**
     * Returns count breath-then-blink pairs, each made of fresh copies; count 3 gives six beans.
     */
    private List<MagicViewSVGAAnimationBean> getBreathAnimations(int count) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, "if(int)", new Class[]{Integer.TYPE}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // A count below 1 is raised to 1, so zero or a negative count still gives one pair.
        count = count < 1 ? 1 : count;
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            list.add(getAnimationBean(ANIM_HUXI));
            list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));
        }
        return list;
    }

    /*** 疑惑说话 ****/
    public List<MagicViewSVGAAnimationBean> getDoubtSpeechAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "int()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Doubt speech followed by pointing at the icon. Three seconds of the doubt loop
        // (269..293) is 45 frames: one full copy and a 20-frame copy ending at 288.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        list.add(getAnimationBean(ANIM_YH_SHUOHUA1));
        list.addAll(buildRepeatedAnimations(3f, getAnimationBean(ANIM_YH_SHUOHUA2), "cwpy016"));
        list.add(getAnimationBean(ANIM_YH_SHUOHUA3));
        // Orientation 1 uses the upper pointing clips and any other value uses the lower ones.
        // Both play five seconds of loop, 75 frames, which is exactly three full 25-frame copies
        // because the last remainder equals one loop.
        if (MagicViewConfig.getOrientation() == 1) {
            // 指向图标说话开始
            MagicViewSVGAAnimationBean pointStart = getAnimationBean(ANIM_ZHITU_S1);
            // The callback is on the pointing start clip, so message 1 is posted on the MAGIC_VIEW
            // bus once that clip finishes, before the pointing loop plays.
            pointStart.setAnimationEndCallback(new AnimationEndCallback() {

                // Each anonymous callback has its own redirect handle, which PatchProxy checks
                // before the body runs, the same way as for the outer class's methods.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(1, ""));
                }
            });
            list.add(pointStart);
            // 指向图标说话循环
            list.addAll(buildRepeatedAnimations(5, getAnimationBean(ANIM_ZHITU_S2), "cwpy017"));
            list.add(getAnimationBean(ANIM_ZHITU_S3));
        } else {
            // 指向图标说话开始
            MagicViewSVGAAnimationBean pointStart = getAnimationBean(ANIM_ZHITU_X1);
            // The same message 1 as in the upper branch, raised when the lower pointing start clip
            // ends.
            pointStart.setAnimationEndCallback(new AnimationEndCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(1, ""));
                }
            });
            list.add(pointStart);
            // 指向图标说话循环
            list.addAll(buildRepeatedAnimations(5, getAnimationBean(ANIM_ZHITU_X2), "cwpy017"));
            list.add(getAnimationBean(ANIM_ZHITU_X3));
        }
        return list;
    }

    /*** 指向说话动画 ****/
    public List<MagicViewSVGAAnimationBean> getPointSpeechAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "new()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // A pointing routine chosen by logo variant and orientation. Logo type 0 skips speech and
        // pointing entirely and returns one breath-and-blink pair.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        if (LogoVariantConfig.logoType == 0) {
            list.add(getAnimationBean(ANIM_HUXI));
            list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));
        } else {
            // Any other logo type first plays the same three-second doubt speech used by
            // getDoubtSpeechAnimations.
            list.add(getAnimationBean(ANIM_YH_SHUOHUA1));
            list.addAll(buildRepeatedAnimations(3f, getAnimationBean(ANIM_YH_SHUOHUA2), "cwpy016"));
            list.add(getAnimationBean(ANIM_YH_SHUOHUA3));
            // There are four layouts. Orientation 1 with logo type 1 uses the lower clips, and
            // orientation 1 otherwise uses the XIAMIAN clips. Any other orientation uses the lower
            // clips with logo type 1 and the middle clips otherwise. Each start clip posts message
            // 4 when it ends, and each loop runs five seconds under cwpy018.
            if (MagicViewConfig.getOrientation() == 1) {
                if (LogoVariantConfig.logoType == 1) {
                    // 指向图标5秒动画
                    MagicViewSVGAAnimationBean pointStart = getAnimationBean(ANIM_ZHITU_X1);
                    pointStart.setAnimationEndCallback(new AnimationEndCallback() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            // The pointing clips here post message 4, while
                            // getDoubtSpeechAnimations posts message 1 for its pointing start.
                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(4, ""));
                        }
                    });
                    list.add(pointStart);
                    list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_ZHITU_X2), "cwpy018"));
                    list.add(getAnimationBean(ANIM_ZHITU_X3));
                } else {
                    // 指着图标说话 竖屏下面
                    MagicViewSVGAAnimationBean pointStart = getAnimationBean(ANIM_ZHITU_XIAMIAN1);
                    pointStart.setAnimationEndCallback(new AnimationEndCallback() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            // Message type 4 is posted when the pointing starts, in this and the
                            // matching branches.
                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(4, ""));
                        }
                    });
                    list.add(pointStart);
                    // XIAMIAN2 spans 623..647, also 25 frames, so five seconds again gives three
                    // full copies.
                    list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_ZHITU_XIAMIAN2), "cwpy018"));
                    list.add(getAnimationBean(ANIM_ZHITU_XIAMIAN3));
                }
            } else {
                if (LogoVariantConfig.logoType == 1) {
                    // 指向图标5秒动画 横屏下面
                    MagicViewSVGAAnimationBean pointStart = getAnimationBean(ANIM_ZHITU_X1);
                    pointStart.setAnimationEndCallback(new AnimationEndCallback() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(4, ""));
                        }
                    });
                    list.add(pointStart);
                    list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_ZHITU_X2), "cwpy018"));
                    list.add(getAnimationBean(ANIM_ZHITU_X3));
                } else {
                    // 指向图标5秒动画 横屏中间
                    MagicViewSVGAAnimationBean pointStart = getAnimationBean(ANIM_ZHITU_Z1);
                    pointStart.setAnimationEndCallback(new AnimationEndCallback() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(4, ""));
                        }
                    });
                    list.add(pointStart);
                    // Z2 spans 433..457, so this five-second loop is likewise three full copies.
                    list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_ZHITU_Z2), "cwpy018"));
                    list.add(getAnimationBean(ANIM_ZHITU_Z3));
                }
            }
        }
        return list;
    }


    /*** 打招呼 ****/
    public List<MagicViewSVGAAnimationBean> getBigGreetAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "try()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Long greeting: raise the hand with the greeting sound, play one plain greeting loop,
        // then another second of loop, lower the hand, talk, and finish with a breath-and-blink
        // pair.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        MagicViewSVGAAnimationBean bean = getAnimationBean(ANIM_DAZHAOHU1);
        bean.setSoundName("cwpy001");
        list.add(bean);
        list.add(getAnimationBean(ANIM_DAZHAOHU2));
        // One second is 15 frames against a 12-frame loop (105..116): one full copy plus a 3-frame
        // copy of 105..107. The plain loop above stays silent, and cwpy004 starts on the first of
        // these copies.
        list.addAll(buildRepeatedAnimations(1f, getAnimationBean(ANIM_DAZHAOHU2), "cwpy004"));
        // The three seconds of speech that follow are 45 frames: a full 25-frame copy and a
        // 20-frame copy ending at 157.
        list.add(getAnimationBean(ANIM_DAZHAOHU3));
        // 普通说话 开始
        list.add(getAnimationBean(ANIM_PT_SHUOHUA1));
        // 普通说话 循环
        list.addAll(buildRepeatedAnimations(3f, getAnimationBean(ANIM_PT_SHUOHUA2), "cwpy007"));
        // 普通说话 结束
        list.add(getAnimationBean(ANIM_PT_SHUOHUA3));
        //呼吸
        list.add(getAnimationBean(ANIM_HUXI));
        //呼吸眨眼
        list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));
        return list;
    }

    /*** 打招呼（无循环） ****/
    public List<MagicViewSVGAAnimationBean> getBigGreetShortAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "byte()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Short greeting: the same shape as getBigGreetAnimations, but with a single greeting loop
        // and five seconds of speech (75 frames, three full copies) under a different sound.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        MagicViewSVGAAnimationBean bean = getAnimationBean(ANIM_DAZHAOHU1);
        bean.setSoundName("cwpy001");
        list.add(bean);
        list.add(getAnimationBean(ANIM_DAZHAOHU2));
        list.add(getAnimationBean(ANIM_DAZHAOHU3));
        // 普通说话 开始
        list.add(getAnimationBean(ANIM_PT_SHUOHUA1));
        // 普通说话 循环
        list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_PT_SHUOHUA2), "cwpy008"));
        // 普通说话 结束
        list.add(getAnimationBean(ANIM_PT_SHUOHUA3));
        //呼吸
        list.add(getAnimationBean(ANIM_HUXI));
        //呼吸眨眼
        list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));
        return list;
    }

    /***	开心说话 ****/
    public List<MagicViewSVGAAnimationBean> getHappySpeechAnimations(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "case()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        list.add(getAnimationBean(ANIM_GX_SHUOHUA1));
        // Four seconds of the happy loop (183..207) is 60 frames: two full copies and a 10-frame
        // copy of 183..192, followed by a breath-and-blink pair.
        list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_GX_SHUOHUA2), "cwpy010"));
        list.add(getAnimationBean(ANIM_GX_SHUOHUA3));
        list.add(getAnimationBean(ANIM_HUXI));
        //眨眼
        list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));
        return list;
    }

    /*** 委屈说话 ****/
    public List<MagicViewSVGAAnimationBean> getAggrievedSpeechAnimations(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "char()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        list.add(getAnimationBean(ANIM_WQ_SHUOHUA1));
        // Five seconds of the 25-frame aggrieved loop is 75 frames, so exactly three full copies.
        list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_WQ_SHUOHUA2), "cwpy012"));
        list.add(getAnimationBean(ANIM_WQ_SHUOHUA3));
        list.add(getAnimationBean(ANIM_HUXI));
        //眨眼
        list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));
        return list;
    }


    /*** 开心说话 ****/
    public List<MagicViewSVGAAnimationBean> getOpenHeartSpeechAnimations(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "else()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Same shape as getHappySpeechAnimations, but with three seconds of loop (one full copy
        // and a 20-frame copy) and its own sound name.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        list.add(getAnimationBean(ANIM_GX_SHUOHUA1));
        list.addAll(buildRepeatedAnimations(3f, getAnimationBean(ANIM_GX_SHUOHUA2), "cwpy013"));
        list.add(getAnimationBean(ANIM_GX_SHUOHUA3));
        list.add(getAnimationBean(ANIM_HUXI));
        //眨眼
        list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));
        return list;
    }


    /*** 空白帧 **/
    public List<MagicViewSVGAAnimationBean> getBlankAndVideoAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "goto()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 空白补间动画
        MagicViewSVGAAnimationBean blankAnimationBean = getAnimationBean(ANIM_BLANK);
        // This first blank clip posts message 5 when it ends. It opens the routine in both
        // orientations, so the message comes before any talking.
        blankAnimationBean.setAnimationEndCallback(new AnimationEndCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(5, ""));
            }
        });
        list.add(blankAnimationBean);
        // Orientation 1 talks for nine seconds and then points. Nine seconds is 135 frames: five
        // full copies and a 10-frame copy. Any other orientation walks while talking and ends with
        // a peekaboo entrance.
        if (MagicViewConfig.getOrientation() == 1) {
            // 普通说话 开始
            list.add(getAnimationBean(ANIM_PT_SHUOHUA1));
            // 普通说话 循环
            list.addAll(buildRepeatedAnimations(9f, getAnimationBean(ANIM_PT_SHUOHUA2), "cwpy019"));
            // 普通说话 结束
            list.add(getAnimationBean(ANIM_PT_SHUOHUA3));
            // The lower pointing clips are used when logo type is 1 or
            // AdManagerPao.isMediaWelcomReOnlyOne() returns true; otherwise the XIAMIAN clips are
            // used. Either way, four seconds of pointing loop (two full copies and a 10-frame
            // copy) plays silent, and the end clip posts message 6.
            if(LogoVariantConfig.logoType == 1 || AdManagerPao.isMediaWelcomReOnlyOne()){
                // 指着图标说话
                list.add(getAnimationBean(ANIM_ZHITU_X1));
                list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_ZHITU_X2), ""));
                // 指着图标说话结束
                MagicViewSVGAAnimationBean pointEnd = getAnimationBean(ANIM_ZHITU_X3);
                // Message 6 is posted when this end clip finishes, and the end clip is the last
                // bean of the branch.
                pointEnd.setAnimationEndCallback(new AnimationEndCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(6, ""));
                    }
                });
                list.add(pointEnd);
            }else {
                // 指着图标说话 竖屏下面
                list.add(getAnimationBean(ANIM_ZHITU_XIAMIAN1));
                list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_ZHITU_XIAMIAN2), ""));
                // 指着图标说话结束
                MagicViewSVGAAnimationBean pointEnd = getAnimationBean(ANIM_ZHITU_XIAMIAN3);
                pointEnd.setAnimationEndCallback(new AnimationEndCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(6, ""));
                    }
                });
                list.add(pointEnd);
            }
        } else {
            // 边走边说话
            MagicViewSVGAAnimationBean walkTalkBean = getAnimationBean(ANIM_ZOULU_SHUOHUA);
            // The sound goes on the single walk-talk copy. The eight seconds of walking talk after
            // it get an empty sound, so none of those copies sets one.
            walkTalkBean.setSoundName("cwpy019");
            list.add(walkTalkBean);
            // ZOULU_SHUOHUA1 spans 510..535, which is 26 frames. Eight seconds is 120 frames,
            // giving four full copies and a 16-frame copy of 510..525.
            list.addAll(buildRepeatedAnimations(8f, getAnimationBean(ANIM_ZOULU_SHUOHUA1), ""));
            // 看着屏幕中间走路
            list.addAll(buildRepeatedAnimations(2f, getAnimationBean(ANIM_ZOULU), ""));
            // 空白补间
            MagicViewSVGAAnimationBean blankBean = getAnimationBean(ANIM_BLANK);
            // In this branch, message 6 is posted when this blank ends, after two seconds of
            // walking. Those two seconds are one full 25-frame copy and a 5-frame copy.
            blankBean.setAnimationEndCallback(new AnimationEndCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(6, ""));
                }
            });
            // The next blank run uses blankAnimationBean as its template rather than a fresh one.
            // One second is 15 frames: seven full two-frame copies and a single-frame copy of
            // 611..611.
            list.add(blankBean);
            // 空白补间
            list.addAll(buildRepeatedAnimations(1f, blankAnimationBean, ""));
            // 躲猫猫 出来
            MagicViewSVGAAnimationBean peekabooGreetBean = getAnimationBean(ANIM_DUOMAOMAO_DAZHAOHU);
            peekabooGreetBean.setSoundName("cwpy001");
            list.add(peekabooGreetBean);
            //从屏幕旁边把脑袋缩回去
            list.add(getAnimationBean(ANIM_DUOMAOMAO_SHUOTOU));
            // 躲猫猫 落下来
            list.add(getAnimationBean(ANIM_LUOXIALAI));
        }
        return list;
    }


    /*** 躲猫猫 ****/
    public List<MagicViewSVGAAnimationBean> getDuomaomaoShortAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "long()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // The peekaboo entrance on its own: wave from the side with the greeting sound, pull back,
        // then drop in.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 躲猫猫 出来
        MagicViewSVGAAnimationBean peekabooGreetBean = getAnimationBean(ANIM_DUOMAOMAO_DAZHAOHU);
        peekabooGreetBean.setSoundName("cwpy001");
        list.add(peekabooGreetBean);
        //从屏幕旁边把脑袋缩回去
        list.add(getAnimationBean(ANIM_DUOMAOMAO_SHUOTOU));
        // 躲猫猫 落下来
        list.add(getAnimationBean(ANIM_LUOXIALAI));

        return list;
    }

    /**躲猫猫出现**/
    public List<MagicViewSVGAAnimationBean> getDuomaomaoBlankAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "this()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // The hide clip is followed by three seconds of blank, 45 frames: 22 full two-frame copies
        // and one single-frame copy.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 躲猫猫 画面出现
        list.add(getAnimationBean(ANIM_DUOMAOMAO));
        // 空白画面
        list.addAll(buildRepeatedAnimations(3f, getAnimationBean(ANIM_BLANK), ""));

        return list;
    }

    /*** 指令说话 ****/
    public List<MagicViewSVGAAnimationBean> getHeartSpeechAnimations(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "void()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Four seconds of happy speech, without the trailing breath pair that
        // getHappySpeechAnimations adds.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        list.add(getAnimationBean(ANIM_GX_SHUOHUA1));
        list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_GX_SHUOHUA2), "cwpy020"));
        list.add(getAnimationBean(ANIM_GX_SHUOHUA3));
        return list;
    }

    /**  闪屏推荐 **/
    public List<MagicViewSVGAAnimationBean> getLogoRecommendAnimations(final String json) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Three seconds of happy speech whose end clip may open the recommended app described by
        // json when it finishes. The list ends with that clip.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 指令说话 开始
        list.add(getAnimationBean(ANIM_GX_SHUOHUA1));
        // 指令说话 循环
        list.addAll(buildRepeatedAnimations(3f, getAnimationBean(ANIM_GX_SHUOHUA2), "cwpy021"));
        // 指令说话 结束
        MagicViewSVGAAnimationBean speechEnd = getAnimationBean(ANIM_GX_SHUOHUA3);
        speechEnd.setAnimationEndCallback(new AnimationEndCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // The JSON is parsed only when the speech ends, not when the list is built. A
                // malformed, null or empty string recommends nothing.
                final MagicView4LogoBean logoBean;
                try {
                    logoBean = new Gson().fromJson(json, MagicView4LogoBean.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                // A bean without an appKey cannot be checked or opened, so the callback stops
                // there.
                if (logoBean == null || TextUtils.isEmpty(logoBean.appKey)) {
                    return;
                }
                // Only an app that ApkUtil reports as downloaded is opened; otherwise the callback
                // does nothing more. The open call is wrapped in a Runnable and handed to
                // UIUtil.postTaskSafely instead of running directly in the callback.
                if (ApkUtil.isDownloaded(logoBean.appKey)) {
                    UIUtil.postTaskSafely(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            // The parsed logo bean is converted into the form
                            // MarketUtil.openRecommendApp takes.
                            MarketUtil.openRecommendApp(LogoToRecommendConverter.convert(logoBean));
                        }
                    });

                }
            }
        });
        list.add(speechEnd);
        return list;
    }


    /*** 指令说话 ****/
    public List<MagicViewSVGAAnimationBean> getHappySpeechShortAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "break()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // The same four-second happy speech as getHeartSpeechAnimations, under a different sound
        // name.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 指令说话 开始
        list.add(getAnimationBean(ANIM_GX_SHUOHUA1));
        // 指令说话 循环
        list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_GX_SHUOHUA2), "cwpy023"));
        // 指令说话 结束
        list.add(getAnimationBean(ANIM_GX_SHUOHUA3));
        return list;
    }


    /*** 说话后启动已安装的app ****/
    public List<MagicViewSVGAAnimationBean> getLaunchAppAnimations(final String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Three seconds of happy speech whose end clip launches packageName if it is installed,
        // followed by one plain breath clip.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 指令 开始
        list.add(getAnimationBean(ANIM_GX_SHUOHUA1));
        // 指令 循环
        list.addAll(buildRepeatedAnimations(3f, getAnimationBean(ANIM_GX_SHUOHUA2), "cwpy022"));
        // 指令 结束
        MagicViewSVGAAnimationBean speechEnd = getAnimationBean(ANIM_GX_SHUOHUA3);
        speechEnd.setAnimationEndCallback(new AnimationEndCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // TextUtils.isEmpty treats null as empty, so a null or empty name makes the
                // callback return without launching anything.
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // When the package is not installed, the callback simply ends.
                if (ApkUtil.isInstalled(packageName)) {
                    ApkUtil.launchApp(packageName, false);
                    return;
                }
            }
        });
        list.add(speechEnd);
        // 呼吸
        list.add(getAnimationBean(ANIM_HUXI));
        return list;
    }

    /*** 委屈说话（无网络） ****/
    public List<MagicViewSVGAAnimationBean> getAggrievedNoWifiAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "catch()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Four seconds of aggrieved speech is 60 frames: two full copies and a 10-frame copy of
        // 226..235, under the no-network sound and with no trailing breath.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 委屈说话 开始
        list.add(getAnimationBean(ANIM_WQ_SHUOHUA1));
        // 委屈说话 循环
        list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_WQ_SHUOHUA2), "nowifi_we_re"));
        // 委屈说话 结束
        list.add(getAnimationBean(ANIM_WQ_SHUOHUA3));
        return list;
    }

    /*** 随机惊喜  ****/
    public List<MagicViewSVGAAnimationBean> getRandomSpecialAnimations(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "class()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // A new Random seeded with the current time picks 0 to 3 via nextInt(4). Two calls in the
        // same millisecond get the same seed and therefore the same routine.
        int random = new Random(System.currentTimeMillis()).nextInt(4);
        List<MagicViewSVGAAnimationBean> list;
        switch (random) {
            case 0:
                list = getGymAnimations();
                break;
            case 1:
                list = getRefuseAnimations();
                break;
            case 2:
                list = getGhostFaceAnimations();
                break;
            // nextInt(4) never returns more than 3, so default only shares the big-laugh branch.
            case 3:
            default:
                list = getBigSmileAnimations();
                break;
        }
        return list;
    }

    /*** 摸摸肚子 ****/
    public List<MagicViewSVGAAnimationBean> getTouchAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "const()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 摸肚子开始
        list.add(getAnimationBean(ANIM_MODUZI1));
        // 3.5 seconds becomes 52 frames because the cast truncates 52.5. With the 25-frame belly
        // loop (668..692), that is two full copies and a 2-frame copy of 668..669.
        list.addAll(buildRepeatedAnimations(3.5f, getAnimationBean(ANIM_MODUZI2), "pbs001"));
        // 摸肚子结束
        list.add(getAnimationBean(ANIM_MODUZI3));
        return list;
    }

    /*** 大笑  ****/
    public List<MagicViewSVGAAnimationBean> getBigSmileAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "final()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 大笑开始
        list.add(getAnimationBean(ANIM_PFDAXIAO1));
        // Five seconds is 75 frames against the 56-frame laugh loop (716..771): one full copy and
        // a 19-frame copy of 716..734.
        list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_PFDAXIAO2), "pbs002"));
        // 大笑结束
        list.add(getAnimationBean(ANIM_PFDAXIAO3));
        return list;
    }

    /*** 拒绝不要  ****/
    public List<MagicViewSVGAAnimationBean> getRefuseAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "float()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 拒绝不要开始
        list.add(getAnimationBean(ANIM_JUJUE1));
        // One second is 15 frames, fewer than the 17-frame refusal loop (790..806). The result is
        // a single copy cut to 790..804 that carries the sound.
        list.addAll(buildRepeatedAnimations(1f, getAnimationBean(ANIM_JUJUE2), "pbs004"));
        // 拒绝不要结束
        list.add(getAnimationBean(ANIM_JUJUE3));
        return list;
    }

    /*** 鬼脸 ****/
    public List<MagicViewSVGAAnimationBean> getGhostFaceAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "short()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        list.add(getAnimationBean(ANIM_GUILIAN1));
        // 15 frames against the 13-frame grimace loop (823..835) gives one full copy and a 2-frame
        // copy of 823..824.
        list.addAll(buildRepeatedAnimations(1f, getAnimationBean(ANIM_GUILIAN2), "pbs003"));
        list.add(getAnimationBean(ANIM_GUILIAN3));
        return list;
    }

    /*** 体操  ****/
    public List<MagicViewSVGAAnimationBean> getGymAnimations(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "super()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 体操开始
        MagicViewSVGAAnimationBean gymStart = getAnimationBean(ANIM_TICAO1);
        // Here the sound goes on the start clip, and the nine-second loop gets an empty sound. 135
        // frames against the 60-frame loop (862..921) gives two full copies and a 15-frame copy of
        // 862..876.
        gymStart.setSoundName("pbs005");
        list.add(gymStart);
        list.addAll(buildRepeatedAnimations(9f, getAnimationBean(ANIM_TICAO2), ""));
        // 体操结束
        list.add(getAnimationBean(ANIM_TICAO3));
        return list;
    }

    /*** 按类型说话，未知类型时返回推荐动画 ****/
    public List<MagicViewSVGAAnimationBean> getIndexedAnimations(int type) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "do(int)", new Class[]{Integer.TYPE}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // Records whether the switch matched a phase. The list is still empty at this point in
        // either case.
        boolean phaseKnown = false;
        switch (type) {
            // Phase 1 is the longest. Its 150 frames divide evenly by the 25-frame loop
            // (1092..1116), so it is six full copies with no trimmed tail.
            case PHASE_1:
                // 说话 开始
                list.add(getAnimationBean(ANIM_KXSHUOHUA1));
                // Ten seconds is 150 frames at a rate of 15.
                // 说话 循环
                list.addAll(buildRepeatedAnimations(10f, getAnimationBean(ANIM_KXSHUOHUA2), "pbs011")); // 10 * FRAME_RATE
                // 说话 结束
                list.add(getAnimationBean(ANIM_KXSHUOHUA3));
                phaseKnown = true;
                break;
            // Phases 2 and 3 differ only in sound name: four seconds each, which is two full
            // copies and a 10-frame copy of 1092..1101.
            case PHASE_2:
                // 说话 开始
                list.add(getAnimationBean(ANIM_KXSHUOHUA1));
                // 说话 循环
                list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_KXSHUOHUA2), "pbs012"));
                // 说话 结束
                list.add(getAnimationBean(ANIM_KXSHUOHUA3));
                phaseKnown = true;
                break;
            case PHASE_3:
                // 说话 开始
                list.add(getAnimationBean(ANIM_KXSHUOHUA1));
                // 说话 循环
                list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_KXSHUOHUA2), "pbs013"));
                // 说话 结束
                list.add(getAnimationBean(ANIM_KXSHUOHUA3));
                phaseKnown = true;
                break;
            // Phases 4 to 7 use plain speech. Phases 4 and 5 run five seconds (three full copies).
            // Phases 6 and 7 run six seconds, 90 frames: three full copies and a 15-frame copy of
            // 138..152.
            case PHASE_4:
                // 普通说话 开始
                list.add(getAnimationBean(ANIM_PT_SHUOHUA1));
                // 普通说话 循环
                list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_PT_SHUOHUA2), "pbs014")); // 5 * FRAME_RATE
                // 普通结束
                list.add(getAnimationBean(ANIM_PT_SHUOHUA3));
                phaseKnown = true;
                break;
            case PHASE_5:
                // 普通说话 开始
                list.add(getAnimationBean(ANIM_PT_SHUOHUA1));
                // 普通说话 循环
                list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_PT_SHUOHUA2), "pbs015"));
                // 普通结束
                list.add(getAnimationBean(ANIM_PT_SHUOHUA3));
                phaseKnown = true;
                break;
            case PHASE_6:
                // 普通说话 开始
                list.add(getAnimationBean(ANIM_PT_SHUOHUA1));
                // 普通说话 循环
                list.addAll(buildRepeatedAnimations(6f, getAnimationBean(ANIM_PT_SHUOHUA2), "pbs016"));
                // 普通结束
                list.add(getAnimationBean(ANIM_PT_SHUOHUA3));
                phaseKnown = true;
                break;
            case PHASE_7:
                // 普通说话 开始
                list.add(getAnimationBean(ANIM_PT_SHUOHUA1));
                // 普通说话 循环
                list.addAll(buildRepeatedAnimations(6f, getAnimationBean(ANIM_PT_SHUOHUA2), "pbs017"));
                // 普通结束
                list.add(getAnimationBean(ANIM_PT_SHUOHUA3));
                phaseKnown = true;
                break;
        }
        // phaseKnown is set only for phases 1 to 7. Every other type, including PHASE_8 and above,
        // falls back to the full recommend sequence and the side effects that sequence has.
        if(phaseKnown){
            // 呼吸
            list.add(getAnimationBean(ANIM_HUXI));
            //眨眼
            list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));
        }else {
            // Unmatched types add no beans before this, so the returned list is just the recommend
            // routine.
            list.addAll(getRecommendAnimations());
        }

        return list;
    }


    /*** 蛋糕   ****/
    public List<MagicViewSVGAAnimationBean> getCakeGiftAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "throw()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Take out the cake, talk with it in two runs with separate sounds, hold and breathe, then
        // put it away. DANGAO3 spans 1179..1205, which is 27 frames. Two seconds (30 frames) is
        // one full copy and a 3-frame copy; three seconds (45 frames) is one full copy and an
        // 18-frame copy of 1179..1196.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 掏出蛋糕
        list.add(getAnimationBean(ANIM_DANGAO1));
        // 蛋糕说话 循环
        list.addAll(buildRepeatedAnimations(2f, getAnimationBean(ANIM_DANGAO3), "pbs008"));
        // This is a separate call, so its sound starts on its own first copy instead of continuing
        // the first run.
        list.addAll(buildRepeatedAnimations(3f, getAnimationBean(ANIM_DANGAO3), "pbs009"));

        // 拿蛋糕呼吸
        list.add(getAnimationBean(ANIM_DANGAO2));
        // 收回蛋糕
        list.add(getAnimationBean(ANIM_DANGAO4));
        return list;
    }

    /*** 送礼物 ****/
    public List<MagicViewSVGAAnimationBean> getGiftAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "while()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        MagicViewSVGAAnimationBean liwu1Bean = getAnimationBean(ANIM_LIWU1);
        // The loop at the end sets this same tag on every bean, including this one.
        liwu1Bean.animationDesc = "13gift";
        // 掏出礼物
        list.add(liwu1Bean);
        // A current recommendation of type 999 switches the pointing sound to superapp; any other
        // type keeps pbs006. Either way, four seconds of the 32-frame loop (1225..1256) is one
        // full copy and a 28-frame copy ending at 1252.
        if (RecommendAppManager.getInstance().getCurrentRecommend().recommendType == 999) {
            // 指着礼物
            list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_LIWU3), "superapp"));
        } else {
            // 指着礼物
            list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_LIWU3), "pbs006"));
        }

        // 拿礼物呼吸
        list.add(getAnimationBean(ANIM_LIWU2));
        // 指礼物
        list.add(getAnimationBean(ANIM_LIWU6));
        // 拿礼物呼吸
        list.add(getAnimationBean(ANIM_LIWU2));
        // 指礼物
        list.add(getAnimationBean(ANIM_LIWU6));
        // 拿礼物呼吸
        list.add(getAnimationBean(ANIM_LIWU2));
        // 收回礼物
        list.add(getAnimationBean(ANIM_LIWU4));

        // Tagging runs after all beans are added, so the pointing copies made by
        // buildRepeatedAnimations are tagged too. The list ends with the gift put away.
        for (MagicViewSVGAAnimationBean bean : list) {
            bean.animationDesc = "13gift";
        }
        return list;
    }

    /*** 送礼物（不收回） ****/
    public List<MagicViewSVGAAnimationBean> getDoubleGiftAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "double()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Like getGiftAnimations, but it stops with the gift still held, always uses pbs006, and
        // tags with 15gift.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 掏出礼物
        list.add(getAnimationBean(ANIM_LIWU1));
        // 指着礼物
        list.addAll(buildRepeatedAnimations(4f, getAnimationBean(ANIM_LIWU3), "pbs006"));

        // 拿礼物呼吸
        list.add(getAnimationBean(ANIM_LIWU2));
        // 指礼物
        list.add(getAnimationBean(ANIM_LIWU6));

        // The loop covers only the beans added so far, so the final breathing clip is tagged by
        // hand below. Every bean in the returned list ends up tagged.
        for (MagicViewSVGAAnimationBean bean : list) {
            bean.animationDesc = "15gift";
        }
        // 拿礼物呼吸
        MagicViewSVGAAnimationBean liwu2 = getAnimationBean(ANIM_LIWU2);
        liwu2.animationDesc = "15gift";
        list.add(liwu2);
        return list;
    }

    /*** 激励后指着图标说话 ****/
    public List<MagicViewSVGAAnimationBean> getGiftSpeechAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "import()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 激励
        MagicViewSVGAAnimationBean liwu5Bean = getAnimationBean(ANIM_LIWU5);
        liwu5Bean.setSoundName("pbs007");
        list.add(liwu5Bean);

        list.add(getAnimationBean(ANIM_LIWU5));
        // 呼吸
        list.add(getAnimationBean(ANIM_HUXI));
        //眨眼
        list.add(getAnimationBean(ANIM_HUXI_ZHAYAN));

        // Orientation 1 points from the upper position and any other value from the middle. Both
        // loops are 75 frames, three full copies each.
        if (MagicViewConfig.getOrientation() == 1) {
            //指着图标说话开始
            list.add(getAnimationBean(ANIM_ZHITU_S1));
            //指着图标说话循环
            list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_ZHITU_S2), "cwpy018"));
            //指着图标说话结束
            list.add(getAnimationBean(ANIM_ZHITU_S3));
        } else {
            //指着图标说话开始
            list.add(getAnimationBean(ANIM_ZHITU_Z1));
            //指着图标说话循环
            list.addAll(buildRepeatedAnimations(5f, getAnimationBean(ANIM_ZHITU_Z2), "cwpy018"));
            //指着图标说话结束
            list.add(getAnimationBean(ANIM_ZHITU_Z3));
        }
        list.addAll(getBreathAnimations(3));
        return list;
    }

    /*** 激励 **/
    public List<MagicViewSVGAAnimationBean> getGiftShortAnimations() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "native()", new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // The cheer routine without pointing: two cheer clips, the first with sound, then three
        // breath-and-blink pairs, eight beans in all.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // 激励
        MagicViewSVGAAnimationBean liwu5Bean = getAnimationBean(ANIM_LIWU5);
        liwu5Bean.setSoundName("pbs007");
        list.add(liwu5Bean);

        list.add(getAnimationBean(ANIM_LIWU5));
        // 呼吸
        list.addAll(getBreathAnimations(3));
        return list;
    }


    /**
     * Splits a looping clip into deep copies so the sequence lasts about the given seconds at
     * FRAME_RATE frames per second. Only the first copy gets the sound, and an empty sound sets
     * none. A zero or negative duration returns an empty list.
     */
    private List<MagicViewSVGAAnimationBean> buildRepeatedAnimations(float seconds, MagicViewSVGAAnimationBean animationBean, String sound) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{seconds, animationBean, sound}, this, changeQuickRedirect, false, "do(float,MagicViewSVGAAnimationBean,String)", new Class[]{Float.TYPE, MagicViewSVGAAnimationBean.class, String.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Cleared once the first copy is added, whichever branch that copy takes.
        boolean soundPending = true;
        List<MagicViewSVGAAnimationBean> list = new LinkedList<>();
        // The cast truncates toward zero. 3.5 seconds gives 52 frames, and any duration under 1/15
        // second gives 0, which returns the empty list below.
        int frameCount = (int) (seconds * FRAME_RATE);
        // Frame ranges are inclusive, so 138..162 counts as 25 frames.
        int framesPerLoop = animationBean.endFrame - animationBean.startFrame + 1;
        if (frameCount <= 0) {
            return list;
        }
        // The subtraction only happens while the remainder stays positive. frameCount is therefore
        // positive at every loop test, and the method leaves through the return in the else
        // branch.
        do {
            //深拷贝 ，后续会设置不同的持续时间，所以这里一定要重新构建对象
            MagicViewSVGAAnimationBean repeatedAnimationBean = MagicViewSVGAAnimationBean.deepCopyObject(animationBean);
            // A remainder exactly equal to one loop takes the else branch at full length. For
            // example, 75 frames of a 25-frame loop gives two full copies, then a third copy whose
            // endFrame is recomputed to the template's own end.
            if (frameCount - framesPerLoop > 0) {
                frameCount = frameCount - framesPerLoop;
                // soundPending lets only the first copy added carry the sound. Later loops stay
                // silent, so the clip is not started again on every repeat.
                if (soundPending) {
                    if (!TextUtils.isEmpty(sound)) {
                        repeatedAnimationBean.setSoundName(sound);
                    }
                    soundPending = false;
                }
                list.add(repeatedAnimationBean);
            } else {
                // The last copy plays just the frames still left. For example, 105 frames of the
                // 138..162 clip gives four full loops (100 frames), and the fifth copy then runs
                // from 138 to 142 (the range is inclusive).
                repeatedAnimationBean.endFrame = repeatedAnimationBean.startFrame + frameCount - 1;
                if (soundPending) {
                    if (!TextUtils.isEmpty(sound)) {
                        repeatedAnimationBean.setSoundName(sound);
                    }
                    soundPending = false;
                }
                list.add(repeatedAnimationBean);
                return list;
            }

        } while (frameCount > 0);

        return list;
    }

}
