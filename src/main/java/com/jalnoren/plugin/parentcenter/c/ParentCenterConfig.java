/*
 * Holds constants shared across this package: request and preference keys, relative API paths,
 * fragment tags and event names, option arrays, display strings and alpha values. The nested
 * classes only group related constants. Two fields, wifiWarningShown and lastShownTime, are
 * mutable statics and so act as process-wide state that resets when the process restarts.
 */
package com.jalnoren.plugin.parentcenter.c;

import com.jalnoren.plugin.parentcenter.R;

public class ParentCenterConfig {


    public static final String signKey = "sign";

    public static final String timeTypeKey = "time_type";
    public static final String selectTimeKey = "select_time";
    public static final String selectTimeTitleKey = "select_time_title";
    /**
     * Sentinel text for no choice, kept as a string like the other option values rather than as an
     * int.
     */
    public static final String noSelection = "-1";

    public static final String phoneKey = "v_phone";
    public static final String passwordKey = "v_password";

    /**
     * maleLabel and femaleLabel are read from positions 0 and 1 when the class loads, so
     * reordering this array swaps them.
     */
    public static final String[] genderLabels = {"男宝宝", "女宝宝"};
    public static final String maleLabel = genderLabels[0];
    public static final String femaleLabel = genderLabels[1];

    /**
     * Not final and not synchronized: any code can set it, and it lasts only for the life of the
     * process, starting false after each restart.
     */
    public static boolean wifiWarningShown = false;

    /**
     * Ends with a line break and a label, so text appended by a caller lands on the second line
     * after that label.
     */
    public static final String wifiWarningMessage = "正在使用非WiFi网络，播放将产生流量费用\n视频时长";


    /**
     * A full URL, unlike the relative paths in ApiPaths.
     */
    public static final String autographUrl = "http://papp-api.parentapp.example/index.php/api/Forum/get_autograph";

    public static final String webActivityKey = "web_activity";
    /**
     * Mutable static starting at 0, like wifiWarningShown shared by every reader in the process.
     */
    public static long lastShownTime = 0;
    public static final String imageUrl = "http://images.parentapp.example/fbe2e3d7-cb22-4bd4-bf25-1bb4e0e83064";

    public static final String zeroValue = "0";

    /**
     * oneValue and oneKey share the text "1" but are separate constants, so one can change without
     * the other.
     */
    public static final String oneValue = "1";

    public static final String oneKey = "1";

    /**
     * Both lie between 0 and 1; highAlpha is the larger, about 0.78 against 0.40.
     */
    public static final float highAlpha = 0.77552086f;
    public static final float lowAlpha = 0.40f;

    public static final String turnMineKey = "pc_turnmine";

    public static final class TypeCodes {
        public final static int typeA = 1;

        public final static int typeB = 2;
    }

    /**
     * Relative endpoint segments with no host. Some end in a /flag/1 segment and
     * bonusActivityListApi in a bare /1; these are part of the path strings and must be kept
     * exactly as written.
     */
    public static final class ApiPaths {


        public final static String weixinGuideApi = "ParentsCenter/weixinGuide";



        public final static String subCourseInfoApi = "Course/subCounrseInfo";
        public final static String existPhoneApi = "User/exist_phone";
        public final static String addBabyInfoApi = "User/add_babyinfo";
        public final static String updateBabyInfoApi = "User/update_babyinfo";


        public final static String resetPasswordApi = "User/resetPassword/flag/1";
        public final static String postDetailApi = "User/post_detail";
        public final static String getAdApi = "Activity/get_ad";
        public final static String getAdCountApi = "Activity/get_ad_count";
        public final static String activityBannerApi = "Activity/getActivityBanner/flag/1";
        public final static String courseInfoApi = "Course/courseInfo";
        public final static String isLoginApi = "User/islogin";
        public final static String updateUserApi = "User/updateUser/flag/1";
        public final static String postDetailReplyListApi = "User/post_detail_replylist";
        public final static String appCourseInfoApi = "Course/appCourseInfo";
        public final static String loginApi = "User/login/flag/1";
        public final static String getQuestionApi = "ParentsCenter/getQuestion";
        public final static String sendCodeApi = "User/sendCode/flag/1";
        public final static String fetchHomeApi = "Chores/fetch_home";
        public final static String myThumpUpApi = "User/my_thumpup";
        public final static String userInfoApi = "User/userinfo";
        public final static String mergePaymentApi = "Orders/mergePayment/flag/1";

        public final static String bonusActivityListApi = "ParentCenter/BonusActivityList/1";
        public final static String courseReportApi = "Course/report";
        public final static String thumpUpGuestApi = "User/thumpup_guest";
        public final static String updatePasswordApi = "User/updatePassword/flag/1";
        public final static String setInfoApi = "Rest/set_info";

        public final static String parentsActivityBannerApi = "ParentsCenter/getActivityBanner";
        public final static String contactApi = "ParentsCenter/getContact";
        public final static String mailBoxApi = "ParentsCenter/mailBox";


        public final static String feedbackAddApi = "Feedback/add";
        public final static String registerApi = "User/register/flag/1";

        public final static String getInfoApi = "Rest/get_info";
        public final static String loginAuthApi = "User/login_auth";

        public final static String versionApi = "get_version";


        public final static String courseRoomListApi = "Course/courseRoomList/flag/1";
        public final static String courseRoomApi = "Course/courseRoom/flag/1";


        public final static String logoutApi = "User/logout/flag/1";
        public final static String activityInfoApi = "Activity/getInfo/flag/1";


        public final static String zipAddressApi = "Feedback/get_zip_address";


        public final static String checkUserApi = "User/checkUser/flag/1";



        public final static String onlineDeviceApi = "User/getOnlineDevice/flag/1";
        public final static String appsInfoApi = "User/get_apps_info";
        public final static String offDeviceApi = "User/offDevice/flag/1";

    }

    public static final class GuideKeys {

        public final static String guideShowV2 = "guide_show_v2";
        /**
         * Upper case, unlike the key above it; key lookups compare case-sensitively, so the exact
         * text matters.
         */
        public final static String needDownloadZipToastTime = "NEEDDOWNLOADZIP_TOAST_TIME";
    }

    public static final class UserPrefKeys {
        public final static String babyInfoNoLoginTip = "babyinfo_nologin_tip";
        public final static String restNoLoginTip = "rest_nologin_tip";

        public final static String babyInfoRedDot = "babyinfo_reddot";
        public final static String mineRedDot = "mine_reddot";

        public final static String babyInfoNickname = "babyinfo_nickname";

        public final static String showGuide = "show_guide";

    }

    public static final class FragmentKeys {
        public final static String postInfoFragment = "POSTINFO_FRAGMENT";
        public final static String courseIntroduceFragment = "COURSE_INTRODUCE_FRAGMENT";
        public final static String weekLearningFragment = "WEEK_LEARNING_FRAGMENT";
        public final static String growthSystemFragment = "GROWTH_SYSTEM_FRAGMENT";
        public final static String feedbackFragment = "FEEDBACK_FRAGMENT";

    }

    public static final class FragmentEventKeys {
        public final static String loadFragmentFragment = "LOAD_FRAGMENT_FRAGMENT";
        public final static String pcUpdateParentsMailNum = "PC_UPDATE_PARENTS_MAIL_NUM";
        public final static String hideBalloons = "HIDE_BALLOONS";

    }

    /**
     * Five values in ascending order, kept as strings like the other option values.
     */
    public static final String[] durationOptions = {"15", "20", "30", "45", "60"};

    /**
     * Nine string resource ids, ordered by the times in their names; sleepTimeResIds also has
     * nine, so one index in 0..8 is valid for both.
     */
    public static final int[] wakeTimeResIds = {
        R.string.wake_time_0500, R.string.wake_time_0530,
        R.string.wake_time_0600, R.string.wake_time_0630,
        R.string.wake_time_0700, R.string.wake_time_0730,
        R.string.wake_time_0800, R.string.wake_time_0830,
        R.string.wake_time_0900
    };

    public static final int[] sleepTimeResIds = {
        R.string.sleep_time_2000, R.string.sleep_time_2030,
        R.string.sleep_time_2100, R.string.sleep_time_2130,
        R.string.sleep_time_2200, R.string.sleep_time_2230,
        R.string.sleep_time_2300, R.string.sleep_time_2330,
        R.string.sleep_time_0000
    };

    /**
     * Parallel to snoozeLabels: both have five entries and share indexes, so index 1 gives "10"
     * and its label "10分钟". Changing one array without the other misaligns them.
     */
    public static final String[] snoozeOptions = {"3", "10", "15", "20", "30"};
    public static final String[] snoozeLabels = {"3分钟", "10分钟", "15分钟", "20分钟", "30分钟"};
    /**
     * Seven entries; the trailing comma after the last one is allowed in a Java array initializer
     * and adds no element.
     */
    public static final String[] slogans = {
        "多蹲下来听孩子说话，你将看到—个纯真无暇的世界",
        "宠爱孩子，但不要溺爱他",
        "成功的教育离不开对孩子的鼓励",
        "批评孩子时，请给他留点面子",
        "舍得让孩子吃点苦",
        "替孩子做他能做的事，是对他积极性的最大打击",
        "所谓育儿，皆为育己",
    };
    /**
     * defaultIndex and zeroIndex are both 0, and secondIndex has the same value 1 as oneIndex, so
     * comparisons against either name in each pair match the same position; thirdIndex is 2.
     */
    public static final int defaultIndex = 0;
    public static final int zeroIndex = 0;
    public static final int oneIndex = 1;
    public static final int secondIndex = 1;
    public static final int thirdIndex = 2;
}
