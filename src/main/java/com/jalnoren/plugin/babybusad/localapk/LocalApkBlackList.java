/*
 * Picks local app icons to show as ads, in three kinds: downloaded but not installed APKs,
 * configured "enjoy" apps and configured "unopened" apps, and keeps a persisted per-app, per-kind
 * show count so an app shown once is skipped. refresh() rebuilds the three key lists,
 * loadBeansAndPrune() loads the stored counts, splits them by kind and empties the store when
 * ShowNumChecker reports all three kinds reached, and the get*Ads methods then filter keys against
 * those counts. recordShow() adds or increments a count in the store under cacheKey, so
 * setCacheKeySuffix must run before any read or write, otherwise cacheKey is null. Subclasses
 * supply the per-list ad cap, the JSON returned by getBlackList and the three enable flags.
 */
package com.jalnoren.plugin.babybusad.localapk;

import android.text.TextUtils;

import com.jalnoren.app.C;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.wemedia.bean.ShowNumBean;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;
import com.jalnoren.plugin.wemedia.cache.LocalApkListProvider;
import com.jalnoren.plugin.wemedia.filter.ShowNumChecker;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Describe:本地 Icon 获取黑名单通用父类
 */
public abstract class LocalApkBlackList {

    public static String TAG;

    //存储所有的 Icon 展示的次数，临时退出之后，次数仍然保存
    private String cacheKey;
    /**
     * Base of the storage key; for example suffix "home" gives the key
     * "localapk_black_list_935_home", so each suffix keeps its own show counts.
     */
    private static final String LOCAL_APK_BLACK_LIST_KEY = "localapk_black_list_935";
    //存放所有展示过的 Icon，分类存储
    private List<ShowNumBean> allBeans;
    /**
     * These per-kind lists stay null until loadBeansAndPrune finds stored data, and
     * isShowLimitReached treats null as no limit.
     */
    private List<ShowNumBean> uninstallBeans;
    private List<ShowNumBean> enjoyBeans;
    private List<ShowNumBean> unopenedBeans;
    private List<String> unopenedKeys;
    //存放已下载但未安装的 appKey
    private List<String> uninstallKeys;
    //存放享玩相关的 appKey
    private List<String> enjoyKeys;


    /**
     * When false, loadBeansAndPrune returns early and isShowLimitReached always answers false, but
     * recordShow still writes counts.
     */
    protected boolean blackListEnabled;
    protected boolean unopenedEnabled;
    /**
     * When enjoyEnabled or unopenedEnabled is false the matching load method returns without
     * touching its key list, so a list loaded earlier stays in place.
     */
    protected boolean enjoyEnabled;

    /**
     * A value of zero or less means no cap on the number of ads per list.
     */
    public abstract int getMaxAdCount();

    public abstract String getBlackListJson();

    /**
     * 设置缓存 key 的后缀
     */
    public void setCacheKeySuffix(String cacheKeySuffix) {
        this.cacheKey = LOCAL_APK_BLACK_LIST_KEY + "_" + cacheKeySuffix;
    }

    /**
     * Keys are refreshed before pruning so the stored counts are compared with the current set of
     * candidate apps.
     */
    public String getBlackList() {
        refresh();
        loadBeansAndPrune();
        return getBlackListJson();
    }

    public void refresh() {
        //获取卸载黑名单
        loadUninstallKeys();
        //获取享玩黑名单
        loadEnjoyKeys();
        //获取开放未启动黑名单
        loadUnopenedKeys();
    }

    private void loadUninstallKeys() {
        // A missing or unreadable directory gives null from listFiles; the existing key list is
        // then cleared, or left null if it was never created.
        File[] files = new File(C.Path.APK_PATH).listFiles();
        if (files == null || files.length == 0) {
            if (uninstallKeys != null) {
                uninstallKeys.clear();
            }
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        //排序
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return compareFiles(o1, o2);
            }

            public int compareFiles(File file1, File file2) {
                if (file1.lastModified() > file2.lastModified()) {
                    return -1;
                } else if (file1.lastModified() == file2.lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        if (uninstallKeys != null) {
            uninstallKeys.clear();
        } else {
            uninstallKeys = new ArrayList<>();
        }
        for (File apkFile : list) {
            // The file name without extension is the appKey, also used to find the app's icon and
            // APK paths.
            String appKey = StringUtil.getFileNameWithOutExtension(apkFile.getPath());
            // A key is kept only if its icon is complete, the app is not installed and the APK
            // file itself is complete.
            if (!TextUtils.isEmpty(appKey) && PathUtil.iconIsComplete(appKey)) {
                //判断是否已安装，已安装的跳过该appkey
                boolean isInstalled = ApkUtil.isInstalled(appKey);
                if (isInstalled) {
                    //已安装
                    continue;
                }
                String apkPath = apkFile.getPath();
                boolean apkIsComplete = ApkUtil.apkIsComplete(apkPath);
                if (!apkIsComplete) {
                    continue;
                }
                uninstallKeys.add(appKey);
            }
        }
    }

    private void loadEnjoyKeys() {
        if (!enjoyEnabled) {
            return;
        }
        List<String> configEnjoy = LocalApkListProvider.getInstance().getEnjoyList();
        enjoyKeys = ShowNumChecker.filterInstalledApps(configEnjoy);
    }

    private void loadUnopenedKeys() {
        if (!unopenedEnabled) return;
        List<String> configUnopened = LocalApkListProvider.getInstance().getUnopenedList();
        unopenedKeys = ShowNumChecker.filterInstalledApps(configUnopened);
    }

    public void loadBeansAndPrune() {
        if (!blackListEnabled) {
            return;
        }
        // When the store is empty the bean lists keep whatever a previous call left in them.
        String result = BlackListManager.getInstance().getLocalData(cacheKey);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        //获取缓存对象
        allBeans = new Gson().fromJson(result, new TypeToken<List<ShowNumBean>>() {
        }.getType());
        if (allBeans == null || allBeans.isEmpty()) {
            return;
        }
        //分别保存到各个集合
        uninstallBeans = new ArrayList<>();
        enjoyBeans = new ArrayList<>();
        unopenedBeans = new ArrayList<>();
        // Entries whose type is none of the three kinds stay in allBeans but join no per-kind
        // list.
        for (ShowNumBean bean : allBeans) {
            String type = bean.getLocalApkType();
            if (TextUtils.equals("uninstall", type)) {
                uninstallBeans.add(bean);
            } else if (TextUtils.equals("enjoy", type)) {
                enjoyBeans.add(bean);
            } else if (TextUtils.equals("unopened", type)) {
                unopenedBeans.add(bean);
            }
        }

        //释放黑名单
        boolean isHaveToClearUninstall = ShowNumChecker.isShowNumReached(uninstallKeys, uninstallBeans, 1);
        LogUtil.e(TAG, "isHaveToClearUninstallBlackList = " + isHaveToClearUninstall);
        boolean isHaveToClearEnjoy = ShowNumChecker.isShowNumReached(enjoyKeys, enjoyBeans, 1);
        LogUtil.e(TAG, "isHaveToClearEnjoyBlackList = " + isHaveToClearEnjoy);
        boolean isHaveToClearUnopened = ShowNumChecker.isShowNumReached(unopenedKeys, unopenedBeans, 1);
        LogUtil.e(TAG, "isHaveToClearUnopenedBlackList = " + isHaveToClearUnopened);
        // Only when all three kinds report reached is the store overwritten with an empty list and
        // the in-memory lists reset, making every key eligible again.
        if (isHaveToClearUninstall && isHaveToClearEnjoy && isHaveToClearUnopened) {
            LogUtil.e(TAG, "释放黑名单");
            uninstallBeans = new ArrayList<>();
            enjoyBeans = new ArrayList<>();
            unopenedBeans = new ArrayList<>();
            List<ShowNumBean> list = new ArrayList<>();

            BlackListManager.getInstance().saveLocalData(cacheKey, list);
        }


    }

    /**
     * 记录展示过的 Icon 统计列表
     */
    public void recordShow(String appKey, String localApkType) {
        // Reads the store on every call so the increment applies to the persisted counts, not to
        // an older in-memory copy.
        String result = BlackListManager.getInstance().getLocalData(cacheKey);
        if (TextUtils.isEmpty(result)) {
            addShowRecord(appKey, localApkType);
            return;
        }

        //获取缓存对象
        allBeans = new Gson().fromJson(result, new TypeToken<List<ShowNumBean>>() {
        }.getType());
        if (allBeans == null || allBeans.size() == 0) {
            addShowRecord(appKey, localApkType);
            return;
        }
        incrementShowNum(appKey, localApkType);
    }

    /**
     * 将新增 app 到列表中
     */
    private void addShowRecord(String appKey, String localApkType) {
        // Saves a one-element list that replaces the stored data; returns without saving when
        // allBeans already holds entries in memory.
        if (allBeans != null && allBeans.size() > 0) return;
        List<ShowNumBean> list = new ArrayList<>();
        list.add(ShowNumChecker.createShowNumBean(appKey, localApkType));
        BlackListManager.getInstance().saveLocalData(cacheKey, list);
    }

    /**
     * 展示次数加一
     */
    private void incrementShowNum(String appKey, String localApkType) {
        for (ShowNumBean bean : allBeans) {
            // Matching needs both appKey and kind, so one app can carry separate counts as
            // "uninstall" and as "enjoy"; a stored "2" becomes "3".
            if (TextUtils.equals(bean.getAppKey(), appKey) && TextUtils.equals(bean.getLocalApkType(), localApkType)) {
                int oldNum = IntegerUtil.str2Int(bean.getCurShowNum());
                bean.setCurShowNum(oldNum + 1 + "");
                BlackListManager.getInstance().saveLocalData(cacheKey, allBeans);
                return;
            }
        }
        //列表中没有该 appKey 的记录，就新增一条
        ShowNumBean newBean = ShowNumChecker.createShowNumBean(appKey, localApkType);
        allBeans.add(newBean);
        BlackListManager.getInstance().saveLocalData(cacheKey, allBeans);
    }

    /**
     * 卸载
     */
    public List<ADMediaBean> getUninstallAds() {
        // Returns null, not an empty list, when there are no candidates; an empty list means every
        // candidate was filtered out.
        if (uninstallKeys == null || uninstallKeys.isEmpty()) {
            return null;
        }
        List<ADMediaBean> ads = new ArrayList<>();
        int j = 0;
        for (String appKey : uninstallKeys) {
            ADMediaBean ad = new ADMediaBean();
            // With a limit of 1, any recorded show for this app in the uninstall counts removes
            // it.
            boolean showNumLimit = isShowLimitReached(appKey, uninstallBeans, 1);
            if (showNumLimit) {
                continue;
            }
            // Apps whose icon file fails the check are skipped, so they don't count toward the
            // cap.
            boolean checkBigIcon = BBFileUtil.checkFile(PathUtil.getIconPath(appKey));
            if (!checkBigIcon) {
                continue;
            }
            LogUtil.e(TAG, "uninstall = " + appKey);
            ad.setAppKey(appKey);
            ad.setLocalImagePath(PathUtil.getIconPath(ad.getAppKey()));
            // Only uninstall ads carry an APK path, since these apps are installed from the
            // downloaded file.
            ad.setLocalApkPath(PathUtil.getApkPath(ad.getAppKey()));
            ad.setAdType("uninstall");
            ads.add(ad);
            j++;
            // j counts added ads only; with a cap of 3 the loop stops after the third ad, and a
            // cap of 0 takes every eligible key.
            if (getMaxAdCount() > 0 && j == getMaxAdCount()) break;
        }
        return ads;
    }

    /**
     * 一起玩
     */
    public List<ADMediaBean> getEnjoyAds() {
        if (enjoyKeys == null || enjoyKeys.size() == 0) {
            return null;
        }
        return buildAds(enjoyKeys, enjoyBeans, "enjoy");
    }

    /**
     * 开放未启动
     */
    public List<ADMediaBean> getUnopenedAds() {
        if (unopenedKeys == null || unopenedKeys.size() == 0) {
            return null;
        }
        return buildAds(unopenedKeys, unopenedBeans, "unopened");
    }

    /**
     * Shared by the enjoy and unopened lists: applies the same show-count check, icon check and
     * cap as the uninstall list, tagging each ad with the given kind.
     */
    private List<ADMediaBean> buildAds(List<String> adKeys, List<ShowNumBean> showNumBeans, String localApkType) {
        List<ADMediaBean> ads = new ArrayList<>();
        int j = 0;
        for (String appKey : adKeys) {
            boolean showNumLimit = isShowLimitReached(appKey, showNumBeans, 1);
            if (showNumLimit) {
                continue;
            }
            boolean checkBigIcon = BBFileUtil.checkFile(PathUtil.getIconPath(appKey));
            if (!checkBigIcon) {
                continue;
            }
            LogUtil.e(TAG, localApkType + ",appKey = " + appKey);
            ADMediaBean ad = new ADMediaBean();
            ad.setAppKey(appKey);
            ad.setLocalImagePath(PathUtil.getIconPath(ApkUtil.dealPackageName(appKey)));
            ad.setAdType(localApkType);
            ads.add(ad);
            j++;
            if (getMaxAdCount() > 0 && j == getMaxAdCount()) break;
        }
        return ads;
    }

    /**
     * 判断展示次数是否达到最大
     */
    private boolean isShowLimitReached(String appKey, List<ShowNumBean> showNumBeans, int maxShowNum) {
        // All matching entries are scanned, so any single entry at or above maxShowNum is enough
        // to report the limit reached.
        if (!blackListEnabled) {
            return false;
        }
        if (showNumBeans == null || showNumBeans.isEmpty()) {
            return false;
        }
        for (ShowNumBean bean : showNumBeans) {
            if (TextUtils.equals(appKey, bean.getAppKey())) {
                int curShowNum = IntegerUtil.str2Int(bean.getCurShowNum());
                if (curShowNum >= maxShowNum) {
                    return true;
                }
            }
        }
        return false;
    }
}
