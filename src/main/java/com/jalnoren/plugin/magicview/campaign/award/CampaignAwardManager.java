/*
 * Holds at most one pending campaign award and decides when its overlay may appear. requestAward
 * checks the switches and the host view, takes the type "2" campaign from CampaignManager, fetches
 * its awards from the sign server and downloads the first award's icon; the award is stored only
 * once that icon is on disk. shouldShow gates display on that award and on minInterval since
 * lastShownTime, and receiveAward claims it, after which setAward(null) asks for the next one. All
 * state sits in one eagerly created instance driven by CampaignAwardView.
 */
package com.jalnoren.plugin.magicview.campaign.award;

import android.text.TextUtils;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.app.ExtendC;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.campaign.api.CampaignApi;
import com.jalnoren.plugin.magicview.campaign.bean.AwardBean;
import com.jalnoren.plugin.magicview.campaign.manager.CampaignManager;
import com.jalnoren.plugin.magicview.common.MagicViewSwitch;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.SpUtil;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampaignAwardManager {
    /**
     * Five minutes, 300000 ms, between award displays; the constructor lowers it to 60000 ms in
     * debug builds, and because instance is built during class initialisation after this line,
     * that happens before any check reads it.
     */
    private static long minInterval = 1000L * 60 * 5;


    private static CampaignAwardManager instance = new CampaignAwardManager();

    private CampaignAwardManager() {
        if (App.get().debug) {
            minInterval = 60 * 1000;
        }
    }

    public static CampaignAwardManager getInstance() {
        return instance;
    }


    private AwardBean award;

    /**
     * Set when an award is cleared and by updateShowTime; 0 means not yet set.
     */
    private long lastShownTime = 0;

    /**
     * Cleared when the server returns no awards, which blocks further requests while lastShownTime
     * falls on today; a completed icon download sets it again.
     */
    private boolean canRequestAward = true;

    public boolean busy = false;

    public boolean shouldShow() {
        if (ApkUtil.isSuperApp()) {
            return false;
        }
        if (!MagicViewSwitch.isEnabled()) {
            return false;
        }
        if (view == null || view.getVisibility() == View.GONE) {
            return false;
        }
        if (award == null) {
            return false;
        }
        // Before any display, the magic view's init time counts as the last close, so the first
        // award waits minInterval from then.
        if (lastShownTime == 0) {
            lastShownTime = PluginMagicView.initMagicViewTime; //视作刚关闭一次
        }
        // Example: with the 5 minute interval and lastShownTime 200000 ms ago, 200000 < 300000 and
        // nothing shows.
        long interval = System.currentTimeMillis() - lastShownTime;
        if (interval < minInterval) {
            LogUtil.e("===CampaignAwardManger===", "间隔时间没到，不显示活动激励");
            LogPao.addAdLog("活动激励--间隔时间没到，不显示活动激励");
            return false;
        } else {
            LogPao.addAdLog("活动激励--允许显示活动激励");
            LogUtil.e("===CampaignAwardManger===", "允许显示活动激励");
            return true;
        }
    }

    public void requestAward() {
        if (ApkUtil.isSuperApp()) {
            return;
        }
        // The inspire state defaults to "0", so the feature stays off until a different value has
        // been stored.
        String activityInspireState = SpUtil.getString(ExtendC.ExtendMediaSwitchStr.ACTIVITY_INSPIRE_STATE, "0");
        if ("0".equals(activityInspireState)) {
            return;
        }
        if (!MagicViewSwitch.isEnabled()) {
            return;
        }
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        if (award != null) {
            return;
        }
        // A lastShownTime of 0 lies in 1970, so this check never blocks before the first display.
        if (!canRequestAward && isSameDay(lastShownTime)) {
            return;
        }
        //没有活动的话，就不查询奖励
        final CampaignBean campaignBean = CampaignManager.getInstance().getCampaign("2");
        if (campaignBean == null) {
            return;
        }
        String url = CampaignApi.getSignUrl() + "getEncourageInfo";
        CampaignApi.getService().fetchAwards(url, campaignBean.getCode()).enqueue(new Callback
                <BaseRespBean<List<AwardBean>>>() {
            @Override
            public void onResponse(Call<BaseRespBean<List<AwardBean>>> call, Response
                    <BaseRespBean<List<AwardBean>>> response) {
                BaseRespBean<List<AwardBean>> body = response.body();
                if (body != null && "1".equals(body.getStatus())) {
                    List<AwardBean> data = body.getData();
                    // Only the first award is used, and it reaches setAward only after its icon is
                    // on disk; a failed download leaves award null, so the next requestAward tries
                    // again.
                    if (data != null && data.size() >= 1) {
                        AwardBean awardBean = data.get(0);//只取一个
                        LogUtil.e("===CampaignAwardManger===", "已获取到活动激励：" + awardBean.awardId + "===" +
                                awardBean.awardIconUrl);
                        LogPao.addAdLog("活动激励--已获取到服务端激励");
                        // The campaign code is kept on the award because receiveAward sends it as
                        // activity_id.
                        awardBean.campaignCode = campaignBean.getCode();
                        downloadAwardIcon(awardBean);
                    } else {
                        canRequestAward = false;
                        LogPao.addAdLog("活动激励--服务端没有激励了");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespBean<List<AwardBean>>> call, Throwable t) {

            }
        });
    }

    /**
     * Compares era, year and day of year in the default time zone, so 23:59 and 00:01 of the next
     * day count as different days.
     */
    public boolean isSameDay(long milliseconds) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(milliseconds);
        return currentCalendar.get(Calendar.ERA) == targetCalendar.get(Calendar.ERA)
                && currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
                && currentCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar
                .DAY_OF_YEAR);
    }

    /**
     * The award is cleared whether the call succeeds or fails, so a failed claim is not retried.
     */
    public void receiveAward() {
        if (award == null) {
            return;
        }
        String url = CampaignApi.getSignUrl() + "receiveEncourage";
        CampaignApi.getService().receiveAward(url, award.campaignCode, award.awardId).enqueue
                (new Callback<BaseRespBean>() {
                    @Override
                    public void onResponse(Call<BaseRespBean> call, Response<BaseRespBean> response) {
                        setAward(null);
                    }

                    @Override
                    public void onFailure(Call<BaseRespBean> call, Throwable t) {
                        setAward(null);
                    }
                });
    }

    public void setView(View v) {
        view = v;
    }

    private View view;

    public View getView() {
        return view;
    }

    public AwardBean getAward() {
        return award;
    }

    /**
     * On clear, requestAward runs first and sees the empty slot, while lastShownTime still holds
     * its old value for the same-day check; only afterward does the clear time become
     * lastShownTime and busy drop.
     */
    private void setAward(AwardBean award) {
        LogUtil.e("===CampaignAwardManger===", "设置好活动激励了");
        LogPao.addAdLog("活动激励--设置好活动激励了");
        this.award = award;
        if (award == null) {
            requestAward();
            lastShownTime = System.currentTimeMillis();
            busy = false;
        }
    }

    /**
     * Icons are cached as campaign/award/ plus the md5 of the URL plus a suffix, under public
     * storage or the app's files dir; an existing file is reused and the award set at once.
     */
    private void downloadAwardIcon(final AwardBean award) {
        if (TextUtils.isEmpty(award.awardIconUrl)) {
            return;
        }
        final String url = award.awardIconUrl;

        String fileFolder = (App.writeSDCard ? C.Path.PUBLIC_PATH : App.get().getFilesDir()
                .getPath() + "/") + "campaign/award/";
        String md5 = MD5.MD5Encode(url);
        String fileSuffix = ".png";
        // The suffix follows the URL's ending in lower or upper case; for example a URL ending
        // ".JPEG" saves as .jpeg, and any other ending, such as .webp, is saved as .png.
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            fileSuffix = ".gif";
        } else if (url.endsWith(".jpg") || url.endsWith(".JPG")) {
            fileSuffix = ".jpg";
        } else if (url.endsWith(".jpeg") || url.endsWith(".JPEG")) {
            fileSuffix = ".jpeg";
        }
        final String imagePath = fileFolder + md5 + fileSuffix;
        File file = new File(imagePath);
        if (file.exists()) { //如果没有，则需要下载
            award.localImgPath = imagePath;
            setAward(award);
            return;
        }

        String filePath = DownloadManagerPao.getFilePath(url, fileSuffix, md5, fileFolder);
        LogUtil.e("===CampaignAwardManger===", "开始下载活动激励图片：" + filePath);
        DownloadManagerPao.startSimpleDownload(url, filePath, false, new DownloadListener() {

            @Override
            public void onStart(BaseDownloadInfo baseDownloadInfo) {

            }

            @Override
            public void onDownloading(BaseDownloadInfo baseDownloadInfo) {

            }

            @Override
            public void onPause(BaseDownloadInfo baseDownloadInfo) {

            }

            @Override
            public void onCompleted(BaseDownloadInfo baseDownloadInfo) {
                award.localImgPath = imagePath;
                setAward(award);
                canRequestAward = true;
            }

            @Override
            public void onFailed(BaseDownloadInfo baseDownloadInfo, int errorCode, String errorMsg) {

            }
        });
    }

    private long lastDismissTime = 0;

    public void markDismissed() {
        lastDismissTime = System.currentTimeMillis();
    }

    /**
     * Example: called 10 s after markDismissed, 10000 is not above 30000 and lastShownTime stays;
     * after 31 s it becomes now. With lastDismissTime still 0 the update happens.
     */
    public void updateShowTime() {
        if (System.currentTimeMillis() - lastDismissTime > 30 * 1000) {
            lastShownTime = System.currentTimeMillis();
        }
    }
}
