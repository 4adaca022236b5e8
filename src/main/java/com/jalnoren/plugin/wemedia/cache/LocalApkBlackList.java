/*
 * Builds the local-app ad candidates in three categories and filters them by stored per-app show
 * counts. The categories are uninstalled APKs found in the APK directory, an enjoy list and an
 * unopened list. setStorageKey must run before classifyShowNums or recordShow, since both read and
 * write the show-count records under storageKey. refreshBlackList loads the package lists and then
 * splits the records by category. getUninstallAds, getEnjoyAds and getUnopenedAds then read those
 * shared fields, keep candidates that have no count of 1 or more and have an existing icon file,
 * and cap the result at getMaxCount.
 */
package com.jalnoren.plugin.wemedia.cache;

import android.text.TextUtils;

import com.jalnoren.app.C;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;
import com.jalnoren.plugin.wemedia.bean.ShowNumBean;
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
 * 描述：拿到本地安装包列表，获取对应ADMediaBean用
 */
public abstract class LocalApkBlackList {
    
    /**
     * Base of the storage key; for example, setStorageKey("client") yields
     * "localapk_black_list_935_client", so each suffix keeps a separate record list.
     */
    private static final String BLACK_LIST_FILE_KEY = "localapk_black_list_935";
    
    /**
     * Static, so one tag is shared by every instance for all LogUtil.e calls here.
     */
    public static String logTag;

    /**
     * Until this is called storageKey stays null, and that null is what classifyShowNums and
     * recordShow would pass to BlackListManager.
     */
    public void setStorageKey(String clientOrServer) {
        storageKey = BLACK_LIST_FILE_KEY + "_" + clientOrServer;
    }


    /**
     * Uninstalled candidates, newest file first; reloading clears and refills this list rather
     * than replacing it.
     */
    private List<String> uninstallPackages = null;

    /**
     * Replaced by each loadEnjoyList while enjoyEnabled is true and left as it is when the flag is
     * false.
     */
    private List<String> enjoyPackages = null;

    private List<String> unopenedPackages = null;

    /**
     * 展示次数记录列表
     */
    private List<ShowNumBean> showNums = null;

    /**
     * 存放未安装应用的showNums
     */
    private List<ShowNumBean> uninstallShowNums = null;
    /**
     * 存放enjoy应用的showNums
     */
    private List<ShowNumBean> enjoyShowNums = null;
    /**
     * 存放未打开应用的showNums
     */
    private List<ShowNumBean> unopenedShowNums = null;

    /**
     * 读取、保存数据用的key
     */
    private String storageKey = null;

    /**
     * 是否启用enjoy应用列表
     */
    protected boolean enjoyEnabled;
    /**
     * 是否启用未打开应用列表
     */
    protected boolean unopenedEnabled;

    /**
     * 是否有展示次数限制
     */
    protected boolean showNumEnabled;

    /**
     * 返回当前列表的key
     *
     * @return 列表key
     */
    public abstract String getCacheKey();

    /**
     * 获取最多返回的广告个数
     *
     * @return 最大广告个数，小于等于0时不限制
     */
    public abstract int getMaxCount();

    /**
     * Order matters: classifyShowNums passes the package lists to ShowNumChecker.isShowNumReached,
     * so the lists are loaded first; the subclass's cache key is returned.
     */
    public String refreshBlackList() {
        loadAllLists();
        classifyShowNums();
        return getCacheKey();
    }

    /**
     * 初始化黑名单列表
     */
    public void loadAllLists() {
        loadUninstallList();
        loadEnjoyList();
        loadUnopenedList();
    }

    /**
     * 载入未安装应用列表
     */
    private void loadUninstallList() {
        // A missing or empty APK directory leaves no uninstall candidates.
        File[] files = new File(C.Path.APK_PATH).listFiles();
        // The list is emptied rather than set to null, so getUninstallAds still returns null
        // through its isEmpty check.
        if (files == null || files.length == 0) {
            if (uninstallPackages != null) {
                uninstallPackages.clear();
            }
            return;
        }
        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        // 按修改时间从新到旧排序
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                return compareByLastModified(file1, file2);
            }

            // Sorts newer first: with modification times 200 and 100, the first file gets -1 and
            // comes first.
            public int compareByLastModified(File file1, File file2) {
                if (file1.lastModified() > file2.lastModified()) {
                    return -1;
                } else if (file1.lastModified() == file2.lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        if (uninstallPackages != null) {
            uninstallPackages.clear();
        } else {
            uninstallPackages = new ArrayList<String>();
        }
        // The file name without its extension serves as the app key. It is kept only if its icon
        // is complete, the app is not installed and the APK is complete; isInstalled runs only
        // after the icon check passes.
        for (File file : fileList) {
            String name = StringUtil.getFileNameWithOutExtension(file.getPath());
            if (!TextUtils.isEmpty(name)) {
                if (PathUtil.iconIsComplete(name)) {
                    if (!ApkUtil.isInstalled(name) && ApkUtil.apkIsComplete(file.getPath())){
                        uninstallPackages.add(name);
                    }
                }
            }
        }
    }

    /**
     * 载入enjoy应用列表
     */
    private void loadEnjoyList() {
        if (!enjoyEnabled) {
            return;
        }
        // The provider's list goes through ShowNumChecker.filterInstalledApps, and that result
        // becomes the candidate list.
        List<String> originList = LocalApkListProvider.getInstance().getEnjoyList();
        List<String> finalList = ShowNumChecker.filterInstalledApps(originList);
        enjoyPackages = finalList;
    }


    /**
     * 载入未打开应用列表
     */
    private void loadUnopenedList() {
        if (!unopenedEnabled) {
            return;
        }
        List<String> originList = LocalApkListProvider.getInstance().getUnopenedList();
        List<String> finalList = ShowNumChecker.filterInstalledApps(originList);
        unopenedPackages = finalList;
    }


    /**
     * 将展示次数记录按三类进行区分存放
     */
    public void classifyShowNums() {
        // When this returns early, the three per-category lists keep their earlier contents (null
        // at first), and isOverShowLimit treats null as no limit.
        if (!showNumEnabled) {
            return;
        }
        String localData = BlackListManager.getInstance().getLocalData(storageKey);
        if (TextUtils.isEmpty(localData)) {
            return;
        }
        showNums = new Gson().fromJson(localData, new TypeToken<List<ShowNumBean>>() {
        }.getType());
        if (showNums == null || showNums.isEmpty()) {
            return;
        }
        // Fresh lists are built on each call; records whose type matches none of the three strings
        // stay in showNums but join no category list.
        uninstallShowNums = new ArrayList<>();
        enjoyShowNums = new ArrayList<>();
        unopenedShowNums = new ArrayList<>();
        for (ShowNumBean showNumBean : showNums) {
            String type = showNumBean.getLocalApkType();
            if (TextUtils.equals("uninstall", type)) {
                uninstallShowNums.add(showNumBean);
            } else if (TextUtils.equals("enjoy", type)) {
                enjoyShowNums.add(showNumBean);
            } else if (TextUtils.equals("unopened", type)) {
                unopenedShowNums.add(showNumBean);
            }
        }
        //判断黑名单中的应用是否达到了最大曝光次数
        boolean isHaveToClearUninstallBlackList = ShowNumChecker.isShowNumReached(uninstallPackages, uninstallShowNums, 1);
        LogUtil.e(logTag, "isHaveToClearUninstallBlackList = " + isHaveToClearUninstallBlackList);
        boolean isHaveToClearJewelBlackList = ShowNumChecker.isShowNumReached(enjoyPackages, enjoyShowNums, 1);
        LogUtil.e(logTag, "isHaveToClearEnjoyBlackList = " + isHaveToClearJewelBlackList);
        boolean isHaveToClearPeaseBlackList = ShowNumChecker.isShowNumReached(unopenedPackages, unopenedShowNums, 1);
        LogUtil.e(logTag, "isHaveToClearUnopenedBlackList = " + isHaveToClearPeaseBlackList);
        // Only when all three categories report reached are the in-memory records dropped and an
        // empty list saved, so every candidate becomes eligible again.
        if (isHaveToClearUninstallBlackList && isHaveToClearJewelBlackList && isHaveToClearPeaseBlackList) {
            LogUtil.e(logTag, "释放黑名单");
            uninstallShowNums = new ArrayList<>();
            enjoyShowNums = new ArrayList<>();
            unopenedShowNums = new ArrayList<>();
            List<ShowNumBean> emptyShowNums = new ArrayList<>();
            BlackListManager.getInstance().saveLocalData(storageKey, emptyShowNums);
        }
    }

    /**
     * 记录展示次数
     *
     * @param appKey 应用key
     * @param type   类型
     */
    public void recordShow(String appKey, String type) {
        //查找该key对应的Json数组
        String localData = BlackListManager.getInstance().getLocalData(storageKey);
        // recordShow reads stored data instead of the in-memory lists, and the per-category lists
        // do not see the new count until the next classifyShowNums.
        if (TextUtils.isEmpty(localData)) {
            addFirstShowRecord(appKey, type);
            return;
        }
        // This overwrites the shared showNums field, which incrementShowRecord then edits and
        // saves.
        showNums = new Gson().fromJson(localData, new TypeToken<List<ShowNumBean>>() {
        }.getType());
        if (showNums == null || showNums.size() == 0) {
            addFirstShowRecord(appKey, type);
        } else {
            incrementShowRecord(appKey, type);
        }
    }

    /**
     * 添加第一次展示记录
     *
     * @param appKey 应用key
     * @param type   类型
     */
    private void addFirstShowRecord(String appKey, String type) {
        //数据不为空，说明已经有记录，不需要在此设置
        if (showNums != null && showNums.size() > 0) {
            // This checks the showNums field, not the stored data, so entries left from an earlier
            // parse make it return without saving.
            return;
        }
        List<ShowNumBean> showNumBeanList = new ArrayList<>();
        showNumBeanList.add(ShowNumChecker.createShowNumBean(appKey, type));
        BlackListManager.getInstance().saveLocalData(storageKey, showNumBeanList);
    }

    /**
     * 增加一次展示次数
     *
     * @param appKey 应用key
     * @param type   类型
     */
    private void incrementShowRecord(String appKey, String type) {
        //遍历展示次数记录列表
        for (ShowNumBean showNumBean : showNums) {
            //应用Key相等
            if (TextUtils.equals(showNumBean.getAppKey(), appKey)) {
                //类型相同
                if (TextUtils.equals(showNumBean.getLocalApkType(), type)) {
                    // Counts are stored as strings; "2" becomes "3". A match needs both the app
                    // key and the type, so one app shown under two types gets two records.
                    showNumBean.setCurShowNum((IntegerUtil.str2Int(showNumBean.getCurShowNum()) + 1) + "");
                    BlackListManager.getInstance().saveLocalData(storageKey, showNums);
                    return;
                }
            }
        }
        // If no record matches, a new one is appended and the whole list is saved again.
        ShowNumBean showNumBean = ShowNumChecker.createShowNumBean(appKey, type);
        showNums.add(showNumBean);
        BlackListManager.getInstance().saveLocalData(storageKey, showNums);
    }


    //  **********************************
    //  下面的方法获取的是可用的广告
    //  **********************************

    /**
     * 获得可用的uninstall广告列表
     *
     * @return 广告列表，没有未安装应用时返回null
     */
    public List<ADMediaBean> getUninstallAds() {
        // Returns null when there are no candidates, but an empty list when every candidate is
        // filtered out.
        if (uninstallPackages == null || uninstallPackages.isEmpty()) {
            return null;
        }

        List<ADMediaBean> uninstallAds = new ArrayList<>();
        // Counts accepted ads only; with getMaxCount() at 2 the loop stops after the second ad,
        // and a value of 0 or less means no cap.
        int Count = 0;
        for (String appKey : uninstallPackages) {
            ADMediaBean adMediaBean = new ADMediaBean();
            //判断当前展示次数是否小于最大展示次数
            if (isOverShowLimit(appKey, uninstallShowNums, 1) == false) {
                if (BBFileUtil.checkFile(PathUtil.getIconPath(appKey))) {
                    adMediaBean.setAppKey(appKey);
                    adMediaBean.setLocalImagePath(PathUtil.getIconPath(adMediaBean.getAppKey()));
                    // Only uninstall ads get an APK path; buildAds sets none.
                    adMediaBean.setLocalApkPath(PathUtil.getApkPath(adMediaBean.getAppKey()));
                    adMediaBean.setAdType("uninstall");
                    LogUtil.e(logTag, "uninstall = " + appKey);
                    uninstallAds.add(adMediaBean);
                    Count++;
                    if (getMaxCount() > 0 && Count == getMaxCount()) {
                        break;
                    }
                }
            }
        }


        return uninstallAds;
    }


    /**
     * 获得可用的enjoy广告列表
     *
     * @return 广告列表，没有enjoy应用时返回null
     */
    public List<ADMediaBean> getEnjoyAds() {
        if (enjoyPackages == null || enjoyPackages.size() == 0) {
            return null;
        }
        return buildAds(this.enjoyPackages, this.enjoyShowNums, "enjoy");
    }


    /**
     * 获得可用的unopened广告列表
     *
     * @return 广告列表，没有未打开应用时返回null
     */
    public List<ADMediaBean> getUnopenedAds() {
        if (unopenedPackages == null || unopenedPackages.size() == 0) {
            return null;
        }
        return buildAds(this.unopenedPackages, this.unopenedShowNums, "unopened");
    }


    /**
     * Shared by the enjoy and unopened categories. It applies the same count filter, icon check
     * and cap as getUninstallAds, but skips the APK path.
     */
    private List<ADMediaBean> buildAds(List<String> packages, List<ShowNumBean> showNumBeans, String adType) {
        List<ADMediaBean> ads = new ArrayList<>();
        int Count = 0;
        for (String appKey : packages) {
            //判断当前展示次数是否小于最大展示次数
            if (isOverShowLimit(appKey, showNumBeans, 1) == false) {
                if (BBFileUtil.checkFile(PathUtil.getIconPath(appKey))) {
                    LogUtil.e(logTag, adType + ",appKey = " + appKey);

                    ADMediaBean adMediaBean = new ADMediaBean();
                    adMediaBean.setAppKey(appKey);
                    // The existence check uses the raw appKey, while the stored image path uses
                    // ApkUtil.dealPackageName(appKey).
                    adMediaBean.setLocalImagePath(PathUtil.getIconPath(ApkUtil.dealPackageName(appKey)));
                    adMediaBean.setAdType(adType);


                    ads.add(adMediaBean);
                    Count++;
                    //达到最大个数时停止
                    if (getMaxCount() > 0 && Count == getMaxCount()) {
                        break;
                    }
                }
            }
        }
        return ads;
    }

    /**
     * 判断该应用是否超过了展示次数
     *
     * @param appKey        应用key
     * @param showNumBeans  当前类型的展示次数记录
     * @param needShowNum   需要展示的次数
     * @return true超过 false没超过
     */
    private boolean isOverShowLimit(String appKey, List<ShowNumBean> showNumBeans, int needShowNum) {
        //未启用展示次数限制则直接返回false
        if (!showNumEnabled) {
            return false;
        }
        if (showNumBeans == null || showNumBeans.isEmpty()) {
            return false;
        }

        for (ShowNumBean currentShowNumBean : showNumBeans) {
            if (TextUtils.equals(appKey, currentShowNumBean.getAppKey())) {
                if (IntegerUtil.str2Int(currentShowNumBean.getCurShowNum()) >= needShowNum) {
                    return true;
                }
            }
        }
        return false;
    }


}
