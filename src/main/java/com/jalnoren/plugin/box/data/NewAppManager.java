/*
 * Gathers the data for the box's more-exciting page. It fetches a hot/new app list from the server
 * into BoxStorage and reads the stored list back, dropping this app and apps whose icons are
 * incomplete. It also sorts locally stored ad entries into no-traffic install, guess-you-like and
 * to-unlock lists by their ad type. hasDisplayableApps drives all of this and decides whether the
 * page can be shown, setting pageType to -1 for the lists page or 0 for the default page. The
 * public lists and pageType are shared state that callers read after that call, and one shared
 * instance comes from getInstance.
 */
package com.jalnoren.plugin.box.data;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.box.api.BoxApi;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.bean.NewAppBean;
import com.jalnoren.plugin.box.bean.NewAppListBean;
import com.jalnoren.plugin.box.storage.BoxStorage;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Comments：更多精彩页面的数据管理类
 */
public class NewAppManager {

    /**热销和新品列表 */
    public  List<NewAppBean> newApps;
    /**无流量安装列表 */
    public List<ADMediaBean> uninstallAds;
    /**猜你喜欢列表 */
    public List<ADMediaBean> enjoyAds;
    /**待解锁列表 */
    public List<ADMediaBean> unopenedAds;
    /**页面类型，0 为默认页面 */
    public int pageType = -1;

    /**
     * Entry counts of the three ad lists, set together by parseLocalAds and zeroed by
     * clearLocalAds; hasDisplayableApps adds them to the new-app count.
     */
    private int mEnjoySize;
    private int mUnopenedSize;
    private int mUninstallSize;

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final NewAppManager instance = new NewAppManager();
    }

    public static synchronized NewAppManager getInstance() {
        return NewAppManager.InstanceHolder.instance;
    }

    /**
     * The key from getOppoAppKey is used only when the app channel equals "A016" and that key is
     * non-empty; in every other case, including a null or empty second key, getAppKey is returned.
     */
    public static String getAppKeyByChannel(IconViewBean bean) {
        return TextUtils.equals(App.get().channel, "A016") && !TextUtils.isEmpty(bean.getOppoAppKey()) ? bean.getOppoAppKey() : bean.getAppKey();
    }


    /**
     * Without SD-card write permission the three lists stay null and BoxStorage is not
     * initialised; parseLocalAds creates the lists on demand later, and clearLocalAds skips null
     * ones.
     */
    public void init() {
        //没有写SDCard权限 不加载无流量和猜你喜欢
        if (!App.writeSDCard) {
            return;
        }
        uninstallAds = new ArrayList<>();
        enjoyAds = new ArrayList<>();
        unopenedAds = new ArrayList<>();

        BoxStorage.getInstance().init();
    }


    /**
     * 更多精彩-新品列表
     */
    private void requestNewApps() {
        // No request is made offline, so only what BoxStorage already holds can be counted.
        if (!NetUtil.isNetActive()) {
            return;
        }

        String language = UIUtil.getLanguageInt() + "";
        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_new_app";
        // enqueue is asynchronous, so the result is stored after this method returns; only a
        // status of "1" writes to storage, and a failure just logs.
        BoxApi.getInstance().getNewAppList(url, "2", language, App.get().channel).enqueue(new BBCallback<NewAppListBean>() {
            @Override
            public void onSuccess(Call<NewAppListBean> call, Response<NewAppListBean> response) throws Exception {
                NewAppListBean bean = response.body();
                if ("1".equals(bean.getStatus())) {
                    saveHotNewApps(bean);
                }
            }

            @Override
            public void onFail(String msg) throws Exception {
                LogUtil.e("本地巴士车盒子", "新品列表请求失败");
            }
        });
    }

    /**
     * 存储热新数据
     *
     * @param bean
     */
    private void saveHotNewApps(NewAppListBean bean) {
        // A null or empty data list still overwrites storage with an empty JSON array, so a list
        // emptied on the server removes previously stored apps instead of leaving them.
        if (bean.getData() != null && !bean.getData().isEmpty()) {
            LogUtil.e("本地巴士车盒子", "存储热新数据");
            BoxStorage.getInstance().saveNewAppData(new Gson().toJson(bean.getData()));
        }else{
            LogUtil.e("本地巴士车盒子","清空热新数据");
            List<NewAppBean> list =new ArrayList<>();
            BoxStorage.getInstance().saveNewAppData(new Gson().toJson(list));
        }
    }

    /**
     * 判断是否拉取某个板块列表
     * 1. 判断热销新品是否显示
     * 2. 判断无流量是否显示
     * 3. 判断待解锁和猜你喜欢是否显示
     * 返回值判断两个以及两个以上的数据情况
     *
     * @return
     */
    public boolean hasDisplayableApps() {
        //热销和新品
        // 请求并存储热门推荐APP
        NewAppManager.getInstance().requestNewApps();
        // Reads what BoxStorage holds at this moment; because requestNewApps completes
        // asynchronously, this may be the list saved by an earlier request. Offline, new apps
        // count as 0.
        int newAppListSize = NetUtil.isNetActive() ? loadNewAppList() : 0;
        LogUtil.e("本地巴士车盒子", "newAppListSize = " + newAppListSize);


        //无流量和待解锁&&猜你喜欢
        String adLocalData = BBAdSystemPao.getLocalApkData("1000");
        // Missing local ad data empties the three lists and their counters.
        if (TextUtils.isEmpty(adLocalData)) {
            clearLocalAds();
        } else {
            parseLocalAds(adLocalData);
        }
        LogUtil.e("本地巴士车盒子", "mEnjoySize = " + mEnjoySize);
        LogUtil.e("本地巴士车盒子", "mUnopenedSize = " + mUnopenedSize);
        LogUtil.e("本地巴士车盒子", "mUninstallSize = " + mUninstallSize);

        // Two or more items across the four sources show the lists page; for example one new app
        // plus one guess-you-like ad gives 1 + 0 + 0 + 1 = 2. With fewer, an online device shows
        // nothing, and an offline one falls back to the default page only when default data
        // exists.
        if (mEnjoySize + mUninstallSize + mUnopenedSize + newAppListSize >= 2) {
            pageType = -1;
            return true;
        } else {
            // 判断是否有网络
            if (NetUtil.isNetActive()) {
                return false;
            } else {
                String adDefaultData = AdManagerPao.getWelReDefaultData();
                if (!TextUtils.isEmpty(adDefaultData)) {

                    // The default page; the lists path above sets pageType back to -1.
                    pageType = 0;

                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 根据标签解析六宫格广告数据
     *
     * @param adLocalData 广告数据
     */
    private void parseLocalAds(String adLocalData) {
        // Each entry goes to exactly one list by its ad type ("uninstall", "enjoy" or "unopened")
        // and bumps the matching counter; entries with any other type are dropped. Existing lists
        // are cleared in place rather than replaced.
        List<ADMediaBean> localData = new Gson().fromJson(adLocalData, new TypeToken<List<ADMediaBean>>() {
        }.getType());
        if (null != localData && !localData.isEmpty()) {
            if (null != uninstallAds) {
                uninstallAds.clear();
            } else {
                uninstallAds = new ArrayList<>();
            }

            if (null != enjoyAds) {
                enjoyAds.clear();
            } else {
                enjoyAds = new ArrayList<>();
            }

            if (null != unopenedAds) {
                unopenedAds.clear();
            } else {
                unopenedAds = new ArrayList<>();
            }

            // Counters restart at zero so they stay equal to the sizes of the freshly cleared
            // lists.
            mEnjoySize = 0;
            mUninstallSize = 0;
            mUnopenedSize = 0;

            for (ADMediaBean bean : localData) {
                //无流量安装
                if (TextUtils.equals("uninstall", bean.getAdType())) {
                    uninstallAds.add(bean);
                    mUninstallSize++;
                }
                //猜你喜欢
                else if (TextUtils.equals("enjoy", bean.getAdType())) {
                    enjoyAds.add(bean);
                    mEnjoySize++;
                }
                //待解锁
                else if (TextUtils.equals("unopened", bean.getAdType())) {
                    unopenedAds.add(bean);
                    mUnopenedSize++;
                }
            }
        } else {
            // JSON that parses to null or an empty array resets the lists and counters the same
            // way as missing data.
            clearLocalAds();
        }
    }

    private void clearLocalAds() {
        // Lists left null because init returned early stay null; only existing lists are emptied.
        for (List<ADMediaBean> list : Arrays.asList(uninstallAds, enjoyAds, unopenedAds)) {
            if (list != null) {
                list.clear();
            }
        }
        mEnjoySize = 0;
        mUninstallSize = 0;
        mUnopenedSize = 0;
    }

    /**
     * Replaces newApps with the stored list, then removes this app's own package and any app whose
     * icon is not complete, and returns how many remain. An empty stored string returns 0 without
     * touching newApps.
     */
    private int loadNewAppList() {
        String jsonData = BoxStorage.getInstance().getNewAppData();
        if (TextUtils.isEmpty(jsonData)) {
            return 0;
        }
        newApps = new Gson().fromJson(jsonData, new TypeToken<List<NewAppBean>>() {
        }.getType());
        if (newApps == null || newApps.isEmpty()) {
            return 0;
        }
        // An Iterator is used so entries can be removed while looping; removing inside a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<NewAppBean> iterator = newApps.iterator();
        while (iterator.hasNext()) {
            NewAppBean appBean = iterator.next();
            String appKey = appBean.getAppKey();
            // 只保留非本应用且图标已完整的应用
            if (TextUtils.equals(appKey, App.get().packName) || !PathUtil.iconIsComplete(appKey)) {
                iterator.remove();
            }
        }
        return newApps.size();
    }
}
