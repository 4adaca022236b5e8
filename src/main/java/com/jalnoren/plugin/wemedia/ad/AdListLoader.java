/*
 * Downloads and caches per-scene promotional lists and images, and picks entries to show from
 * them. handleDomesticData runs once per instance. It compares the incoming bean with the JSON
 * file cached under dataDirectory by MD5, rewrites that file when they differ, and then has the
 * subclass fill assembledAdList through assembleFromBean and prepareAssembleList. classifyAds
 * splits that list into three buckets, persists each bucket, and builds downloadQueue;
 * downloadFirstAd starts the queue and nextDownloadAd advances it. Show counters, blacklists and
 * update-time markers live in SpUtil or BlackListManager under keys built by init, so init must
 * run before anything else. getLocalAdData, getNextDefaultAd and getPrivateData turn a cached
 * entry into ADMediaBean JSON, or return an empty string.
 */
package com.jalnoren.plugin.wemedia.ad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.app.C;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.bean.RegionListBean;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugin.wemedia.PluginWeMedia;
import com.jalnoren.plugin.wemedia.bean.AdShowNumBean;
import com.jalnoren.plugin.wemedia.bean.BlackAppBean;
import com.jalnoren.plugin.wemedia.ads.WeMediaAdManager;
import com.jalnoren.plugin.wemedia.filter.AppFilter;
import com.jalnoren.plugin.wemedia.filter.AdFilterUtil;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 广告加载器基类
 */
public abstract class AdListLoader {

    /**
     * Tag passed to every LogUtil call in this class; it is public and is not assigned here.
     */
    public String logTag;
    /**
     * SpUtil key ("ad_" + scene) that holds the JSON list of normal ads; processAds writes it and
     * getCachedData("1") reads it back.
     */
    protected String adKey;
    /**
     * BlackListManager self-ad key for the all-age list, always ending in "_0"; read by
     * getCachedData("4") and getFirstLocalAd.
     */
    protected String firstSelfAdKey;
    /**
     * Age-specific self-ad key; when getAgeForAd returns "0" it equals firstSelfAdKey, which
     * processOneAgeSelfAds checks before saving.
     */
    protected String selfAdKey;
    /**
     * Key of the stored common blacklist, a JSON list of BlackAppBean read by getBlackList(true).
     */
    private String commonBlackListKey;
    /**
     * Key of the stored default-image blacklist, a JSON list of plain ident strings.
     */
    private String defaultBlackListKey;
    /**
     * Algorithm blacklist key; it holds no scene, so every scene reads and writes the same stored
     * list.
     */
    private String algorithmKey;
    /**
     * SpUtil key of the JSON list of AdShowNumBean show-count records for this scene.
     */
    private String adShowNumKey;
    private String scene;
    protected String sourceId;
    /**
     * Text of the cached data file, or empty when the file is missing; set by loadLocalJson and
     * compared by isDataChanged.
     */
    private String localJsonData;
    /**
     * Set by initDataDir at the start of each handleDomesticData call; ends with "/" so that a
     * file name can be appended directly.
     */
    private String dataDirectory;
    /**
     * Built once in init by buildDataName; the cache file is dataDirectory + dataFileName +
     * ".json".
     */
    private String dataFileName;

    /**
     * Rebuilt by classifyAds and consumed in order from index currentIndex by downloadFirstAd and
     * nextDownloadAd.
     */
    private List<AdDetailBean> downloadQueue;
    /**
     * Default-image entries; not assigned in this class, and getNextDefaultAd returns "" while it
     * is null or empty.
     */
    protected List<DefaultDataBean> defaultAdList;
    /**
     * Result of one assembly run; addAdIfRoom and addSelfAdIfRoom are the only adders here and
     * together cap it at adLimit + defaultLimit.
     */
    protected List<AdDetailBean> assembledAdList;
    /**
     * Records loaded by the last isUnderShowLimit call; updateShowNum and addShowNum increment
     * these objects, so the increments land on existing records only when that check ran first.
     */
    private List<AdShowNumBean> adShowNumList;

    /**
     * Buckets filled by classifyAds from assembledAdList; each bucket is recreated on every call.
     */
    List<AdDetailBean> adAds;
    List<AdDetailBean> allAgeSelfAdList;
    List<AdDetailBean> oneAgeSelfAdList;

    /**
     * Sources for prepareAllAgeSelfAds and prepareOneAgeSelfAds; processBlackList also checks them
     * against the stored blacklists.
     */
    protected List<AdDetailBean> allAgeAdList;
    protected List<AdDetailBean> algorithmAdList;

    /**
     * Source for filterAdList, which trims it in place before filling assembledAdList.
     */
    protected List<AdDetailBean> adList;

    /**
     * Limits set by initCounts; with scene "4" the list holds at most 5 ads plus 1 default, which
     * makes isListFull true at size 6.
     */
    protected int adLimit;
    protected int defaultLimit;
    /**
     * Counters of items accepted in this run, reset to zero by resetAdLists; they are shared by
     * every fillAdsByType call in that run.
     */
    protected int adAddedCount;
    protected int defaultAddedCount;

    protected AdDetailBean pendingAd;
    /**
     * Position in downloadQueue of the download now running.
     */
    private int currentIndex;
    /**
     * One-shot guard: handleDomesticData sets it and never clears it, so a second call on the same
     * instance returns at once.
     */
    protected boolean requested = false;

    /** 初始化广告场景配置 **/
    public void init(String scene) {
        // scene must be stored first because getAgeForAd, called for selfAdKey and for the file
        // name, reads it; for example scene "3" with age "2" gives adKey "ad_3" and selfAdKey
        // "selfad_3_2".
        this.scene = scene;

        this.adKey = "ad_" + scene;
        this.firstSelfAdKey = "selfad_" + scene + "_0";
        // The age is read only here, so a later change of age takes effect only after init runs
        // again.
        this.selfAdKey = "selfad_" + scene + "_" + getAgeForAd();
        this.commonBlackListKey = "bl_common_" + scene;
        this.defaultBlackListKey = "bl_def_" + scene;
        this.algorithmKey = "bl_algorithm";
        this.adShowNumKey = "ad_show_num_list_" + scene;
        this.dataFileName = buildDataName(scene);

        initCounts(scene);
    }

    /** 构建本地缓存数据文件名 **/
    private String buildDataName(String scene) {
        // Scenes "16" and "17" drop the age suffix; with language int 1, scene "16" gives
        // "2_1_16", while scene "5" with age "3" gives "2_1_5_3".
        if (TextUtils.equals("16", scene) || TextUtils.equals("17", scene)) {
            return "2" + "_" + UIUtil.getLanguageInt() + "_" + scene;
        }
        return "2" + "_" + UIUtil.getLanguageInt() + "_" + scene + "_" + getAgeForAd();
    }

    /** 初始化不同场景的广告数量限制 **/
    private void initCounts(String scene) {
        // Every scene reserves exactly one slot for defaults; only scene "4" raises the ad slots
        // from 2 to 5.
        defaultLimit = 1;

        if (TextUtils.equals("4", scene)) {
            adLimit = 5;
        } else {
            adLimit = 2;
        }
    }

    /** 处理广告数据：数据有变化时保存并使用新数据，否则读取本地数据 **/
    public void handleDomesticData(DomesticDataBean bean) {

        LogUtil.e(logTag, "canRequestAdList =" + canRequest());
        // Returns without logging anything further once an earlier call has set requested.
        if (!canRequest()) {
            return;
        }
        // The flag is set before any work, so a run that fails still blocks later calls.
        markRequested();

        // The directory must be known before loadLocalJson builds its path, and the lists are
        // reset before assembly adds to them.
        initDataDir();
        resetAdLists();
        loadLocalJson();

        // A null bean falls back to the cached file; if that is empty too, parseAndAssembleData
        // ends the request without assembling anything.
        if (bean == null || !isDataChanged(bean)) {
            LogUtil.e(logTag, "读取本地数据");
            parseAndAssembleData(null);
        } else {
            LogUtil.e(logTag, "获取新数据");
            processDomesticData(bean);
        }

    }

    private void loadLocalJson() {
        try {
            // An exception here leaves localJsonData at its value from the previous run.
            String path = dataDirectory + dataFileName + ".json";
            if (BBFileUtil.checkFile(path)) {
                localJsonData = readFileText(path);
            } else {
                localJsonData = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 比较MD5，判断数据是否发生改变 **/
    private boolean isDataChanged(DomesticDataBean bean) {
        // An empty cache always counts as a change, so the first bean received is saved.
        if (TextUtils.isEmpty(localJsonData)) {
            return true;
        }
        // saveDataToLocal writes exactly the Gson serialization of the bean, so an unchanged bean
        // produces the same text and the same hash as the cached file.
        return !TextUtils.equals(MD5.MD5Encode(localJsonData), MD5.MD5Encode(new Gson().toJson(bean)));
    }

    private void resetAdLists() {
        // A fresh list together with zeroed counters gives each run its full capacity again.
        assembledAdList = new ArrayList<>();

        adAddedCount = 0;
        defaultAddedCount = 0;
    }

    /** 本地数据目录 **/
    private void initDataDir() {
        // sourceId and the age are joined with no separator, for example sourceId "7" and age "3"
        // give ".../bb_wemedia_data/73/".
        dataDirectory = C.Path.SDCARD_SELF_PATH + "/bb_wemedia_data/" + sourceId + getAgeForAd() + "/";
    }

    private void processDomesticData(DomesticDataBean bean) {
        if (bean == null) {
            endRequestAdList();
            return;
        }

        // The bean is saved first and then parsed, so the cache file always matches the data that
        // was assembled.
        saveDataToLocal(bean);
        parseAndAssembleData(bean);
    }

    /** 本地保存广告数据（JSON） **/
    private void saveDataToLocal(DomesticDataBean bean) {
        if (bean == null) {
            endRequestAdList();
            return;
        }

        StringBuilder result = new StringBuilder();
        String dest;
        try {
            dest = dataDirectory;
            File dir = new File(dest);

            // A failed mkdirs is only logged; the write below then throws an IOException, which
            // the catch handles.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    LogUtil.e(logTag, "saveNewData dir.mkdirs() error");
                }
            }

            // Gson serializes the whole bean, and that same text is what isDataChanged hashes on
            // the next run.
            result.append(new Gson().toJson(bean));

            // The stream is closed even if write throws. The file is overwritten in full each time.
            try (FileOutputStream out = new FileOutputStream(dest + dataFileName + ".json")) {
                out.write(result.toString().getBytes(Charset.forName("UTF-8")));
            }

            LogUtil.e(logTag, "本地写入数据");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Assembles from the given bean, or from the cached JSON when bean is null. Any exception
     * deletes the whole data directory so that a broken cache file is not parsed again, and still
     * ends the request.
     */
    private void parseAndAssembleData(DomesticDataBean bean) {
        try {
            if (bean == null) {
                if (TextUtils.isEmpty(localJsonData)) {
                    endRequestAdList();
                    return;
                }
                LogUtil.e(logTag, "mLocalJsonData = " + localJsonData);
                bean = new Gson().fromJson(localJsonData, DomesticDataBean.class);
            }

            // The subclass first turns the bean into its source lists and then fills
            // assembledAdList, normally through the filter and prepare methods below.
            assembleFromBean(bean);
            prepareAssembleList();

            if (!isNotEmpty(assembledAdList)) {
                LogUtil.e(logTag, "mAssembleDataList无数据");
            } else {
                LogUtil.e(logTag, "mAssembleDataList数据" + new Gson().toJson(assembledAdList));
            }

            LogUtil.e(logTag, "更新本地数据开始");
            // classifyAds has to come before downloadFirstAd because it builds downloadQueue.
            classifyAds();
            LogUtil.e(logTag, "更新本地数据结束");

            LogUtil.e(logTag, "执行下载操作开始");
            downloadFirstAd();
            LogUtil.e(logTag, "执行下载操作结束");

            // The request is ended right after the first download has been started, not after the
            // queue is done.
            endRequestAdList();
        } catch (Exception e) {
            removeLocalResources(dataDirectory);
            endRequestAdList();
            e.printStackTrace();
        }
    }

    /**
     * Splits assembledAdList into three buckets, persists each one, and queues the entries whose
     * images are missing. The checks run in order, so an item that passes isAd never reaches the
     * self-ad buckets, and an item that matches none of the checks is dropped.
     */
    public void classifyAds() {
        initAdList();
        initAllAgeSelfAdList();
        initOneAgeSelfAdList();

        for (AdDetailBean bean : assembledAdList) {
            if (BusinessAdUtil.isAd(bean.getAdType())) {
                adAds.add(bean);
            } else if (BusinessAdUtil.isAllAgeSelfAd(bean.getMediaType())) {
                allAgeSelfAdList.add(bean);
            } else if (BusinessAdUtil.isOneAgeSelfAd(bean.getMediaType())) {
                oneAgeSelfAdList.add(bean);
            }
        }

        // The queue is recreated here; the process calls below only append to it.
        downloadQueue = new ArrayList<>();

        // This order sets the download order: normal ads first, then all-age, then age-specific
        // entries.
        processAds();
        processAllAgeSelfAds();
        processOneAgeSelfAds();
    }

    /**
     * Starts the first queued download. Only this first entry gets createAdDirectory here;
     * nextDownloadAd calls startDownload directly.
     */
    private void downloadFirstAd() {
        if (downloadQueue == null || downloadQueue.size() == 0) {
            return;
        }

        currentIndex = 0;

        AdDetailBean firstAd = downloadQueue.get(currentIndex);
        if (firstAd != null) {
            createAdDirectory(firstAd);
            startDownload(firstAd);
        }
    }

    /**
     * Reads a UTF-8 file and joins its lines with no separator. A missing file yields "", and a
     * read error deletes the file so the next run treats it as absent.
     */
    private String readFileText(String path) {
        LogUtil.e(logTag, "getDataFromFile path = " + path);
        StringBuilder content = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            if (BBFileUtil.checkFile(path)) {
                fis = new FileInputStream(path);
                isr = new InputStreamReader(fis, Charset.forName("UTF-8"));
                br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    content.append(line);
                }
            }
        } catch (Exception e) {
            BBFileUtil.removeFile(path);
            e.printStackTrace();
        } finally {
            IOUtil.close(br);
            IOUtil.close(isr);
            IOUtil.close(fis);
        }
        return content.toString();
    }

    void initAdList() {
        adAds = new ArrayList<>();
    }

    void initAllAgeSelfAdList() {
        allAgeSelfAdList = new ArrayList<>();
    }

    void initOneAgeSelfAdList() {
        oneAgeSelfAdList = new ArrayList<>();
    }

    /**
     * Drops entries that reached their show limit and download targets already installed, then
     * offers the rest to assembledAdList stamped as "ad".
     */
    protected void filterAdList() {
        if (!isNotEmpty(adList)) {
            return;
        }

        filterByShowNum();
        removeInstalledApps(adList);
        fillAdsByType(adList, "ad");
    }

    /**
     * For each stored record whose ident matches an entry in adList, a different updateTime drops
     * the record so counting starts over. An equal updateTime with a limit of 3 removes the entry
     * once curShowNum reaches 3 and keeps it at 2. A limit of "-1" is never checked.
     */
    private void filterByShowNum() {
        // 获取展示次数记录
        String saveAdShowNumList = SpUtil.getString(adShowNumKey, "");
        if (TextUtils.isEmpty(saveAdShowNumList)) {
            return;
        }

        // The TypeToken lets Gson build a List of AdShowNumBean rather than a list of maps.
        List<AdShowNumBean> adShowNumBeanList = new Gson().fromJson(saveAdShowNumList, new TypeToken<List<AdShowNumBean>>() {
        }.getType());
        // 展示记录为空，直接返回
        if (adShowNumBeanList == null || adShowNumBeanList.isEmpty()) {
            return;
        }

        // 待更新列表
        List<String> updateList = new ArrayList<>();
        // 展示次数满足条件列表
        List<String> doNotShowList = new ArrayList<>();
        for (AdShowNumBean adShowNumBean : adShowNumBeanList) {
            for (AdDetailBean adDetailBean : adList) {
                // 匹配ident
                if (TextUtils.equals(adShowNumBean.getIdent(), adDetailBean.getIdent())) {
                    // 匹配更新时间
                    if (!TextUtils.equals(adShowNumBean.getUpdateTime(), adDetailBean.getUpdateTime())) {
                        // 更新时间不一致
                        LogUtil.e(logTag, "更新时间不同 adShowNumBean =" + adShowNumBean.getUpdateTime());
                        LogUtil.e(logTag, "更新时间不同 adDetailBean =" + adDetailBean.getUpdateTime());
                        updateList.add(adShowNumBean.getIdent());
                    } else {
                        // 展示次数无限制
                        if (isNoShowLimit(adDetailBean.getShowNum())) {
                            continue;
                        }
                        // 判断展示次数是否满足条件
                        if (IntegerUtil.str2Int(adShowNumBean.getCurShowNum()) >= IntegerUtil.str2Int(adDetailBean.getShowNum())) {
                            LogUtil.e(logTag, "展示次数满足条件 adShowNumBean =" + adShowNumBean.getCurShowNum());
                            LogUtil.e(logTag, "展示次数满足条件 adDetailBean =" + adDetailBean.getShowNum());
                            doNotShowList.add(adDetailBean.getIdent());
                        }
                    }
                }
            }
        }

        // 更新展示次数记录
        if (updateList.size() > 0) {
            // Dropping stale records also rewrites or deletes the stored list inside
            // removeShowNumByIdents.
            removeShowNumByIdents(adShowNumBeanList, updateList);
        }
        // 移除不需要展示的广告
        if (doNotShowList.size() > 0) {
            removeByIdents(adList, doNotShowList);
        }
    }

    /**
     * Removes every element carrying each ident; using Iterator.remove avoids a
     * ConcurrentModificationException while the list is walked.
     */
    private void removeByIdents(List<AdDetailBean> list, List<String> idents) {
        for (String ident : idents) {
            if (list == null || list.size() <= 0) {
                continue;
            }
            Iterator<AdDetailBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                AdDetailBean item = iterator.next();
                if (TextUtils.equals(item.getIdent(), ident)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same removal for show records, after which the remaining list is saved, or the key is
     * deleted when nothing is left.
     */
    private void removeShowNumByIdents(List<AdShowNumBean> list, List<String> idents) {
        for (String ident : idents) {
            if (list == null || list.size() <= 0) {
                continue;
            }
            Iterator<AdShowNumBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                AdShowNumBean item = iterator.next();
                if (TextUtils.equals(item.getIdent(), ident)) {
                    iterator.remove();
                }
            }
        }

        // 保存展示次数更新
        if (list != null && list.size() > 0) {
            saveShowNumList(list);
        } else {
            SpUtil.remove(adShowNumKey);
        }
    }

    /**
     * processBlackList runs before the empty and full checks, so blacklist upkeep happens even
     * when nothing will be added.
     */
    protected void prepareAllAgeSelfAds() {
        processBlackList();

        if (!isNotEmpty(allAgeAdList) || isListFull()) {
            return;
        }

        // true selects the common blacklist; the one-age path below passes false for the algorithm
        // list.
        removeBlackApps(allAgeAdList, true);
        removeInstalledApps(allAgeAdList);
        fillAdsByType(allAgeAdList, "selfad");
    }

    /**
     * Unlike the all-age path, this one does not call processBlackList first.
     */
    protected void prepareOneAgeSelfAds() {
        if (!isNotEmpty(algorithmAdList) || isListFull()) {
            return;
        }

        removeBlackApps(algorithmAdList, false);
        removeInstalledApps(algorithmAdList);
        fillAdsByType(algorithmAdList, "selfad");
    }

    /**
     * collectDownloadAds reads the previously saved list, so it must run before saveListToSp
     * overwrites that list with the new one.
     */
    private void processAds() {
        if (isNotEmpty(adAds)) {
            collectDownloadAds("1", adAds, downloadQueue);
        }
        // Called even for an empty bucket, and in that case it deletes the stored key.
        saveListToSp(adKey, adAds);
    }

    private void processAllAgeSelfAds() {
        if (isNotEmpty(allAgeSelfAdList)) {
            LogUtil.e(logTag, "处理通龄数据");
            collectDownloadAds("4", allAgeSelfAdList, downloadQueue);
        } else {
            LogUtil.e(logTag, "无通龄数据");
        }
        LogUtil.e(logTag, "保存此次数据到本地开始");
        // Same read-then-save order as processAds, using the BlackListManager self-ad store
        // instead of SpUtil.
        saveListToLocal(firstSelfAdKey, allAgeSelfAdList);
        LogUtil.e(logTag, "保存此次数据到本地结束");
    }

    private void processOneAgeSelfAds() {
        if (isNotEmpty(oneAgeSelfAdList)) {
            collectDownloadAds("5", oneAgeSelfAdList, downloadQueue);
        }
        // With age "0" the age key is the all-age key (cf. WelcomeAdLoader's read): keep that list.
        if (!TextUtils.equals(selfAdKey, firstSelfAdKey)) {
            saveListToLocal(selfAdKey, oneAgeSelfAdList);
        }
    }

    /** 分类后需要下载的集合 **/
    private void collectDownloadAds(String mediaType, List<AdDetailBean> newDataList, List<AdDetailBean> downloadList) {
        String localDataJson = getCachedData(mediaType);
        // With no usable cache, every new item whose file is missing is queued.
        if (TextUtils.isEmpty(localDataJson)) {
            collectAllNeedDownload(newDataList, downloadList);
            return;
        }

        List<AdDetailBean> cacheList = new Gson().fromJson(localDataJson, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        if (cacheList == null || cacheList.size() == 0) {
            collectAllNeedDownload(newDataList, downloadList);
            return;
        }

        for (AdDetailBean newBean : newDataList) {
            int unchangedCount = 0;
            for (AdDetailBean cachedBean : cacheList) {
                if (!TextUtils.equals(cachedBean.getIdent(), newBean.getIdent())) {
                    unchangedCount++;
                    continue;
                }
                if (!TextUtils.equals(cachedBean.getUpdateTime(), newBean.getUpdateTime())) {
                    unchangedCount++;
                    removeOldResources(cachedBean, newBean);
                    continue;
                }
                // A same-ident, same-time cached entry whose file exists is the one case that is
                // not counted, and it blocks the download.
                if (!needsDownload(cachedBean)) {
                    continue;
                }
                unchangedCount++;
            }
            if (unchangedCount == cacheList.size() && needsDownload(newBean)) {
                LogUtil.e(logTag, "handleListData 要下载 id = " + newBean.getId());
                LogUtil.e(logTag, "handleListData 要下载 url = " + newBean.getImage());
                downloadList.add(newBean);
            } else {
                LogUtil.e(logTag, "handleListData 不要下载 id = " + newBean.getId());
            }
        }

    }

    /**
     * True when no file exists at the local path, so changing getImageUrl or getSaveDir changes
     * what gets downloaded.
     */
    public boolean needsDownload(AdDetailBean cachedBean) {
        return !BBFileUtil.checkFile(getLocalPath(cachedBean));
    }

    private void collectAllNeedDownload(List<AdDetailBean> newDataList, List<AdDetailBean> downloadList) {
        for (AdDetailBean bean : newDataList) {
            if (!needsDownload(bean)) {
                continue;
            }
            downloadList.add(bean);
        }
    }

    /**
     * Deletes the old file only when its path differs from the new one and the file exists; a
     * failure is only printed.
     */
    private void removeOldResources(AdDetailBean oldBean, AdDetailBean newBean) {
        try {
            String oldPath = getLocalPath(oldBean);
            String newPath = getLocalPath(newBean);
            if (TextUtils.equals(oldPath, newPath)) {
                return;
            }
            if (!BBFileUtil.checkFile(oldPath)) {
                return;
            }
            LogUtil.e(logTag, "removeResources = id" + oldBean.getId());
            LogUtil.e(logTag, "removeResources = path" + oldPath);
            BBFileUtil.removeFile(oldPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, a save dir ".../bb_zmt/7abc" and an image URL ending in "p.png" give
     * ".../bb_zmt/7abc/p.png".
     */
    protected String getLocalPath(AdDetailBean bean) {
        String saveDir = getSaveDir(bean);
        return saveDir + "/" + StringUtil.getFileName(getImageUrl(bean));
    }

    public String getImageUrl(AdDetailBean bean) {
        return bean.getImage();
    }

    /**
     * Items whose adType is "ad" go to the ad folder and all others to the self-ad folder, so
     * adType must be set before any path is built; the root depends on App.writeSDCard, and
     * sourceId and ident are joined with no separator.
     */
    String getSaveDir(AdDetailBean bean) {
        String dir;
        if (isNormalAd(bean)) {
            dir = getAdFolder();
        } else {
            dir = getSelfAdFolder();
        }
        if (App.writeSDCard) {
            return C.Path.SD_PATH + dir + sourceId + bean.getIdent();
        }
        return C.Path.SELF_PATH + dir + sourceId + bean.getIdent();
    }

    /**
     * Shown only when within its time window and its image is already on disk.
     */
    protected boolean canShowAd(AdDetailBean bean) {
        return AdFilterUtil.isInTime(bean) && isAdFileExists(bean);
    }

    /**
     * Because of short-circuit evaluation, isUnderShowLimit, which also reloads adShowNumList,
     * runs only for ads that pass the network check.
     */
    protected boolean isAdShowable(AdDetailBean adDetailBean) {
        return BusinessAdUtil.isAd(adDetailBean.getAdType()) && isNetworkOk(adDetailBean) && isUnderShowLimit(adDetailBean);
    }

    /**
     * True for items whose open type is not a download, or whose app is not installed.
     */
    protected boolean needsInstall(AdDetailBean adDetailBean) {
        return !BusinessAdUtil.isDownloadAction(adDetailBean.getOpenType()) || !ApkUtil.isInstalled(AdFilterUtil.getAdKey(adDetailBean));
    }

    /**
     * Reloads adShowNumList from SpUtil on each call. With showNum "2", a record at 1 passes and
     * one at 2 fails; an item with no record passes.
     */
    private boolean isUnderShowLimit(AdDetailBean adDetailBean) {

        // 展示次数无限制
        if (isNoShowLimit(adDetailBean.getShowNum())) {
            return true;
        }

        adShowNumList = new Gson().fromJson(SpUtil.getString(adShowNumKey, ""), new TypeToken<List<AdShowNumBean>>() {
        }.getType());
        if (adShowNumList == null || adShowNumList.isEmpty()) {
            return true;
        }

        for (AdShowNumBean adShowNumBean : adShowNumList) {
            if (TextUtils.equals(adDetailBean.getIdent(), adShowNumBean.getIdent())) {
                // 判断展示次数是否满足条件
                return IntegerUtil.str2Int(adShowNumBean.getCurShowNum()) < IntegerUtil.str2Int(adDetailBean.getShowNum());
            }
        }

        return true;
    }

    protected void updateShowNum(AdDetailBean adDetailBean) {
        // 展示次数无限制
        if (isNoShowLimit(adDetailBean.getShowNum())) {
            return;
        }

        // Uses the list left by isUnderShowLimit; when that list is empty, a one-record list
        // replaces whatever is stored under adShowNumKey.
        if (adShowNumList != null && !adShowNumList.isEmpty()) {
            updateShowNumList(adShowNumList, adDetailBean.getIdent(), adDetailBean.getShowNum(), adDetailBean.getUpdateTime());
        } else {
            initShowNum(adDetailBean);
        }
    }

    /**
     * Same as updateShowNum but takes the fields directly; a limit of "-1" records nothing.
     */
    public void addShowNum(String ident, String showNum, String updateTime) {
        // 展示次数无限制
        if (isNoShowLimit(showNum)) {
            return;
        }

        if (adShowNumList != null && !adShowNumList.isEmpty()) {
            updateShowNumList(adShowNumList, ident, showNum, updateTime);
        } else {
            List<AdShowNumBean> list = new ArrayList<>();
            list.add(createShowNum(ident, showNum, updateTime));

            // 保存展示次数更新
            saveShowNumList(list);
        }
    }

    /**
     * Blacklisted entries are always hidden; push entries are shown even when installed; all other
     * entries are shown only when their app is not installed.
     */
    protected boolean shouldShow(AdDetailBean adDetailBean) {
        if (isInBlackList(adDetailBean)) {
            return false;
        }

        if (isPushAd(adDetailBean)) {
            return true;
        }

        return !ApkUtil.isInstalled(AdFilterUtil.getAdKey(adDetailBean));
    }

    /**
     * A default image needs its asset to exist, its app not to be installed, and its ident to be
     * absent from the default blacklist.
     */
    protected boolean isDefaultAdReady(DefaultDataBean bean, String path) {
        return AssetsUtil.checkFileExist(App.get(), path) && !ApkUtil.isInstalled(BusinessAdUtil.getAppKeyWithChannel(bean)) && !isInDefaultBlackList(bean);
    }

    private String getAdFolder() {
        // The folder follows the same App.writeSDCard choice as the root in getSaveDir.
        return App.writeSDCard ? PluginWeMedia.AD_RESOURCE_FOLDER_PUB : "/bb_gg/";
    }

    private String getSelfAdFolder() {
        return App.writeSDCard ? PluginWeMedia.SELFAD_RESOURCE_FOLDER_PUB : "/bb_zmt/";
    }

    /**
     * Maps the code passed by the process methods to its store: "1" to SpUtil adKey, "4" to the
     * all-age key, "5" to the age key; any other code gives "".
     */
    private String getCachedData(String mediaType) {
        String localDataJson = "";
        if ("1".equals(mediaType)) {
            localDataJson = SpUtil.getString(adKey, "");
        } else if ("4".equals(mediaType)) {
            localDataJson = getSavedData(firstSelfAdKey);
        } else if ("5".equals(mediaType)) {
            localDataJson = getSavedData(selfAdKey);
        }
        return localDataJson;
    }

    /**
     * Writes only when the serialization differs from the stored text, and an empty or null list
     * deletes the key.
     */
    void saveListToLocal(String key, List<AdDetailBean> list) {
        if (isNotEmpty(list)) {
            String localStr = getSavedData(key);
            String serverStr = new Gson().toJson(list);
            LogUtil.e(logTag, "local = " + localStr);
            LogUtil.e(logTag, "data = " + serverStr);

            if (TextUtils.isEmpty(localStr) || !TextUtils.equals(localStr, serverStr)) {
                LogUtil.e(logTag, "保存数据到本地 key = " + key);
                saveData(key, serverStr);
            }
        } else {
            LogUtil.e(logTag, "清空本地相关数据 key = " + key);
            clearData(key);
        }
    }

    /**
     * SpUtil counterpart of saveListToLocal with the same write-on-change and delete-on-empty
     * rules.
     */
    void saveListToSp(String key, List<AdDetailBean> list) {
        if (isNotEmpty(list)) {
            String localStr = SpUtil.getString(key, "");
            String serverStr = new Gson().toJson(list);
            if (TextUtils.isEmpty(localStr) || !TextUtils.equals(localStr, serverStr)) {
                // 保存数据
                SpUtil.putString(key, serverStr);
            }
        } else {
            SpUtil.remove(key);
        }
    }

    /**
     * Does nothing when both stored blacklists are empty. Otherwise, if canShowAds fails for the
     * all-age list, only the common blacklist is refreshed; if it fails for the algorithm list,
     * both are refreshed; if both pass, both stored lists are deleted.
     */
    private void processBlackList() {
        LogUtil.e(logTag + "黑名单处理");
        List<BlackAppBean> commonBlackAppList = getBlackList(true);
        List<BlackAppBean> algorithmBlackAppList = getBlackList(false);
        if ((commonBlackAppList == null || commonBlackAppList.size() == 0) && (algorithmBlackAppList == null || algorithmBlackAppList.size() == 0)) {
            return;
        }

        // 获取最新的可展示判断值
        List<String> commonBlackIdents = AppFilter.getBlackAppIdents(commonBlackAppList);
        if (!AppFilter.canShowAds(allAgeAdList, commonBlackIdents)) {
            LogUtil.e(logTag + "更新通龄数据");
            updateListWithBlack(allAgeAdList, commonBlackAppList, true);
        } else {
            List<String> algorithmBlackIdents = AppFilter.getBlackAppIdents(algorithmBlackAppList);
            if (!AppFilter.canShowAds(algorithmAdList, algorithmBlackIdents)) {

                LogUtil.e(logTag + "更新通龄数据");
                updateListWithBlack(allAgeAdList, commonBlackAppList, true);

                LogUtil.e(logTag + "更新算法数据");
                updateListWithBlack(algorithmAdList, algorithmBlackAppList, false);
            } else {
                LogUtil.e(logTag + "清空黑名单");
                BlackListManager.getInstance().removeCommonBlackList(commonBlackListKey);
                BlackListManager.getInstance().removeAlgorithmBlackList(algorithmKey);
            }
        }
    }

    /**
     * No-op when either list is empty; otherwise the blacklist is saved even if nothing was
     * removed, and a list emptied by the removal deletes its stored key.
     */
    private void updateListWithBlack(List<AdDetailBean> list, List<BlackAppBean> blackAppBeans, boolean isAllAgeSelfAd) {
        if (list == null || list.size() == 0 || blackAppBeans == null || blackAppBeans.size() == 0) {
            return;
        }

        removeUpdatedBlack(blackAppBeans, list);
        saveBlackList(blackAppBeans, isAllAgeSelfAd);
    }

    /**
     * Lifts a blacklist entry when a current item has the same ident but a different updateTime,
     * so a changed item is no longer blocked.
     */
    private void removeUpdatedBlack(List<BlackAppBean> blackAppBeanList, List<AdDetailBean> dataList) {
        for (AdDetailBean newBean : dataList) {
            if (blackAppBeanList == null || blackAppBeanList.size() <= 0) {
                continue;
            }
            Iterator<BlackAppBean> iterator = blackAppBeanList.iterator();
            while (iterator.hasNext()) {
                BlackAppBean blackBean = iterator.next();
                if (TextUtils.equals(blackBean.getIdent(), newBean.getIdent())) {
                    if (!TextUtils.equals(blackBean.getUpdateTime(), newBean.getUpdateTime())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Stamps adType on each item, which later chooses its folder and save key. In-time items use
     * the ad slots and not-yet-started items use the default slot. With limits 2 and 1, in-time A,
     * B and C plus not-started D add A, B and D, and C is refused.
     */
    public void fillAdsByType(List<AdDetailBean> list, String mediaType) {
        for (AdDetailBean bean : list) {
            if (isListFull()) {
                return;
            }
            bean.setAdType(mediaType);
            if (AdFilterUtil.isInTime(bean)) {
                addAdIfRoom(bean);
            } else if (BusinessAdUtil.notStarted(bean.getStartTime())) {
                addSelfAdIfRoom(bean);
            }
        }
    }

    /**
     * Full when the size equals adLimit + defaultLimit, for example 3, or 6 for scene "4".
     */
    protected boolean isListFull() {
        return assembledAdList != null && assembledAdList.size() == adLimit + defaultLimit;
    }

    /**
     * Walks from the end so that removals do not shift items not yet visited. Only download-type
     * items are checked: those with an empty app key are removed, push items stay even if
     * installed, and installed ones go.
     */
    private void removeInstalledApps(List<AdDetailBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        List<String> installedApps = InstallUtil.get().getInstalledApps();
        for (int i = list.size() - 1; i >= 0; i--) {
            AdDetailBean bean = list.get(i);

            if (!BusinessAdUtil.isDownloadAction(bean.getOpenType())) {
                continue;
            }

            String adKey = AdFilterUtil.getAdKey(bean);
            if (TextUtils.isEmpty(adKey)) {
                list.remove(bean);
            }
            if (isPushAd(bean) || !installedApps.contains(adKey)) {
                continue;
            }
            list.remove(bean);
        }
    }

    /**
     * Removes every item whose ident appears in the chosen stored blacklist; true selects the
     * common list, false the algorithm list.
     */
    private void removeBlackApps(List<AdDetailBean> dataList, boolean isAllAge) {
        List<BlackAppBean> blackAppBeanList = getBlackList(isAllAge);
        if (blackAppBeanList == null || blackAppBeanList.size() <= 0) {
            return;
        }
        for (BlackAppBean blackBean : blackAppBeanList) {
            if (dataList == null || dataList.size() <= 0) {
                continue;
            }
            Iterator<AdDetailBean> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                AdDetailBean newBean = iterator.next();
                if (TextUtils.equals(newBean.getIdent(), blackBean.getIdent())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Each accepted item uses one slot; past the limit, items are silently skipped.
     */
    private void addAdIfRoom(AdDetailBean bean) {
        if (adAddedCount < adLimit) {
            adAddedCount += 1;
            assembledAdList.add(bean);
        }
    }

    private void addSelfAdIfRoom(AdDetailBean bean) {
        if (defaultAddedCount < defaultLimit) {
            defaultAddedCount += 1;
            assembledAdList.add(bean);
        }
    }

    /**
     * Always returns a new list, never null, that keeps items whose showApps name this app, whose
     * region matches and that have an image.
     */
    protected List<AdDetailBean> filterValidAds(List<AdDetailBean> rawAdList) {
        List<AdDetailBean> filteredList = new ArrayList<>();
        if (rawAdList == null || rawAdList.size() <= 0) {
            return filteredList;
        }

        filteredList = new ArrayList<>();
        for (AdDetailBean bean : rawAdList) {
            if (isPackageMatch(bean.getShowApps()) && isChinaOrInRegion(bean) && hasImage(bean)) {
                filteredList.add(bean);
            }
        }

        return filteredList;
    }

    /**
     * Keeps only items with a non-empty image; it always returns a new list.
     */
    protected List<AdDetailBean> filterAllAgeAds(List<AdDetailBean> list) {
        List<AdDetailBean> resultList = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return resultList;
        }

        resultList = new ArrayList<>();
        for (AdDetailBean bean : list) {
            if (hasImage(bean)) {
                resultList.add(bean);
            }
        }
        return resultList;
    }

    /**
     * An empty showApps or an empty package name never matches. "a.b,c.d" matches package "c.d",
     * but "a.b, c.d" does not, since entries are compared without trimming.
     */
    private boolean isPackageMatch(String showApps) {
        if (TextUtils.isEmpty(showApps)) {
            return false;
        }
        if (TextUtils.isEmpty(App.get().packName)) {
            return false;
        }
        return containsPackage(showApps, App.get().packName);
    }

    private boolean containsPackage(String exclusionStr, String currentPackName) {
        String[] apps = exclusionStr.split(",");
        if (apps.length <= 0) {
            return false;
        }
        for (String app : apps) {
            if (TextUtils.equals(app, currentPackName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items whose country field equals the fixed country literal pass without a region list check.
     */
    private boolean isChinaOrInRegion(AdDetailBean bean) {
        return "中国".equals(bean.getRegionCountry()) || isInRegionList(bean);
    }

    private boolean isInRegionList(AdDetailBean bean) {
        List<RegionListBean> list = bean.getRegionList();
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (RegionListBean regionBean : list) {
            if (isRegionMatch(regionBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The city decides whenever both cities are known and the current one does not contain
     * "undefine"; a differing city then returns false without checking the province.
     */
    private boolean isRegionMatch(RegionListBean regionBean) {
        if (!TextUtils.isEmpty(regionBean.getCity()) &&
                !TextUtils.isEmpty(WeMediaAdManager.getInstance().city) &&
                !WeMediaAdManager.getInstance().city.contains("undefine")) {
            return TextUtils.equals(WeMediaAdManager.getInstance().city, regionBean.getCity());
        } else {
            return isProvinceMatch(regionBean);
        }
    }

    /**
     * Both provinces must be non-empty and equal.
     */
    private boolean isProvinceMatch(RegionListBean regionBean) {
        return !TextUtils.isEmpty(WeMediaAdManager.getInstance().province) &&
                !TextUtils.isEmpty(regionBean.getProvinces()) &&
                TextUtils.equals(WeMediaAdManager.getInstance().province, regionBean.getProvinces());
    }

    private boolean isNetworkOk(AdDetailBean adDetailBean) {
        // Needs an active network, and also Wi-Fi unless the item's dlNetType is "2".
        return NetUtil.isNetActive() && (NetUtil.isWiFiActive() || (!TextUtils.isEmpty(adDetailBean.getDlNetType()) && "2".equals(adDetailBean.getDlNetType())));
    }

    protected boolean hasImage(AdDetailBean bean) {
        return !TextUtils.isEmpty(bean.getImage());
    }

    /**
     * Expects downloadQueue to be built by classifyAds. The queue stops at its end or at the first
     * null entry instead of skipping past it.
     */
    protected void nextDownloadAd() {
        currentIndex++;
        if (currentIndex >= downloadQueue.size()) {
            return;
        }

        if (downloadQueue.get(currentIndex) == null) {
            return;
        }
        startDownload(downloadQueue.get(currentIndex));
    }

    private void createAdDirectory(AdDetailBean bean) {
        // Creates the item's save directory in the store picked by App.writeSDCard; a failure is
        // only printed.
        try {
            if (App.writeSDCard) {
                BBFileUtil.createFileToSdcardDir(getSaveDir(bean) + "/");
            } else {
                BBFileUtil.createFileToFilesDir(getSaveDir(bean) + "/");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 检查本地是否存在图片文件 **/
    protected boolean isAdFileExists(AdDetailBean bean) {
        return BBFileUtil.checkFile(getLocalPath(bean));
    }

    /** 检查远程时间是否和本地的保存时间一致，如果不一致，清空原始资源 **/
    boolean checkAndClearOld(AdDetailBean adDetailBean) {
        String localTime = getLocalTime(adDetailBean);
        if (!TextUtils.isEmpty(localTime)) {
            if (TextUtils.equals(adDetailBean.getUpdateTime(), localTime)) {
                return false;
            }
        }

        String folder = getSaveDir(adDetailBean);
        removeLocalResources(folder);
        return true;
    }

    /** 获取需要下载的图片链接 **/
    public String getImageLink(AdDetailBean bean) {
        return bean.getImage();
    }

    protected void downloadImage(AdDetailBean bean, DownloadCallback callback) {
        // getImageLink can be overridden to download a different URL than getImageUrl uses for the
        // file name.
        startImageDownload(bean, getImageLink(bean), callback);
    }

    void downloadZip(AdDetailBean bean, String zipUrl, DownloadCallback callback) {
        // The zip name is stored on the item before the download so later steps can find the file.
        bean.setZipName(StringUtil.getFileName(zipUrl));
        startImageDownload(bean, zipUrl, callback);
    }

    private void startImageDownload(AdDetailBean bean, String fileUrl, DownloadCallback callback) {
        // Without a suitable network the request ends and none of the callback methods is called.
        if (!isNetworkOk(bean)) {
            endRequestAdList();
            return;
        }

        // onStart fires before the download is requested; onSuccess or onFail follow from the
        // listener.
        callback.onStart(bean);
        BusinessAdUtil.sendUmeng4DownloadImageCount(scene);
        String saveFolder = getSaveDir(bean);
        // The target path is derived from the URL inside the item's save directory.
        String filePath = DownloadManagerPao.getFilePath(fileUrl, null, null, saveFolder);

        // Pause and progress events are ignored; only completion and failure reach the callback.
        DownloadManagerPao.startSimpleDownload(fileUrl, filePath, false, new DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo info) {
            }

            @Override
            public void onDownloading(BaseDownloadInfo info) {
            }

            @Override
            public void onCompleted(BaseDownloadInfo info) {
                BusinessAdUtil.sendUmeng4DownloadImageSuccess(scene);
                LogUtil.e(logTag, "handleListData 下载成功 ident = " + bean.getIdent());
                callback.onSuccess(bean, info);
            }

            @Override
            public void onPause(BaseDownloadInfo info) {
            }

            @Override
            public void onFailed(BaseDownloadInfo info, int errorCode, String errorMsg) {
                LogUtil.e(logTag, "handleListData 下载失败 ident = " + bean.getIdent());
                LogUtil.e(logTag, "handleListData 下载失败 url = " + fileUrl);
                callback.onFail(bean, info);
                BusinessAdUtil.sendUmeng4DownloadImageFauilt(scene, errorCode + "_" + errorMsg);
            }
        });
    }

    private boolean isNormalAd(AdDetailBean bean) {
        return "ad".equals(bean.getAdType());
    }

    /**
     * Reads the update time stored by saveLocalTime. On SD card storage the store depends on
     * adType, and an adType that is neither "ad" nor "selfad" gives "". Otherwise SpUtil is used.
     */
    private String getLocalTime(AdDetailBean bean) {
        String time = "";
        String key = buildSaveKey(bean);
        LogUtil.e(logTag, "getLocalTime key = " + key);
        if (App.writeSDCard) {
            if ("ad".equals(bean.getAdType())) {
                time = BlackListManager.getInstance().getGgAd(key);
            } else if ("selfad".equals(bean.getAdType())) {
                time = BlackListManager.getInstance().getSelfAd(key);
            }
        } else {
            time = SpUtil.getString(key, "");
        }

        return time;
    }

    /**
     * Mirror of getLocalTime, so both must agree on the store and on the key built by
     * buildSaveKey.
     */
    void saveLocalTime(AdDetailBean adDetailBean) {
        String newTime = adDetailBean.getUpdateTime();
        String key = buildSaveKey(adDetailBean);
        if (App.writeSDCard) {
            if ("selfad".equals(adDetailBean.getAdType())) {
                BlackListManager.getInstance().saveSelfAd(key, newTime);
            } else if ("ad".equals(adDetailBean.getAdType())) {
                BlackListManager.getInstance().saveGgAd(key, newTime);
            }
        } else {
            SpUtil.putString(key, newTime);
        }
    }

    private String buildSaveKey(AdDetailBean bean) {
        // For example adType "selfad", scene "3" and ident "x1" give "selfad_save_3_x1".
        return bean.getAdType() + "_save_" + scene + "_" + bean.getIdent();
    }

    /**
     * Returns "" for a null item, otherwise the Gson form of toAdMediaBean.
     */
    public String toAdJson(AdDetailBean bean) {
        ADMediaBean adMediaBean = toAdMediaBean(bean);
        if (adMediaBean == null) {
            return "";
        }
        String dataStr = new Gson().toJson(adMediaBean);
        LogUtil.e(logTag, "str = " + dataStr);
        return dataStr;
    }

    /**
     * The local image path is computed through getLocalPath, so it follows the item's adType and
     * App.writeSDCard.
     */
    protected ADMediaBean toAdMediaBean(AdDetailBean bean) {
        if (bean == null) {
            return null;
        }

        ADMediaBean adMediaBean = new ADMediaBean();
        adMediaBean.setAdType(bean.getAdType());
        adMediaBean.setMediaAge(bean.getMediaAge());
        adMediaBean.setVertiserId(bean.getVertiserId());
        adMediaBean.setAppKey(AdFilterUtil.getAdKey(bean));
        adMediaBean.setAppName(bean.getAppName());
        adMediaBean.setAppLink(bean.getOpenUrl());
        adMediaBean.setOpenType(bean.getOpenType());
        adMediaBean.setAdID(bean.getId());
        adMediaBean.setMediaType(bean.getMediaType());
        adMediaBean.setUpdateTime(bean.getUpdateTime());
        adMediaBean.setAppSize(bean.getAppSize());
        adMediaBean.setIdent(bean.getIdent());
        adMediaBean.setShowNum(bean.getShowNum());
        adMediaBean.setLocalImagePath(getLocalPath(bean));
        adMediaBean.setTag(bean.getTag());
        adMediaBean.setShowMark(bean.getShowMark());
        return adMediaBean;
    }

    /**
     * Every self-ad list and every list saved with saveListToLocal goes through the
     * BlackListManager self-ad store.
     */
    protected String getSavedData(String key) {
        return BlackListManager.getInstance().getSelfAd(key);
    }

    private void saveData(String key, String value) {
        BlackListManager.getInstance().saveSelfAd(key, value);
    }

    private void clearData(String key) {
        BlackListManager.getInstance().removeSelfAd(key);
    }

    /**
     * Tries the all-age list first, then the age-specific list, then getEmptyValue.
     */
    public String getLocalAdData() {
        return getFirstLocalAd();
    }

    protected String getFirstLocalAd() {
        String localDataStr = getSavedData(firstSelfAdKey);
        if (!TextUtils.isEmpty(localDataStr)) {
            String localData = getFirstAvailableAd(localDataStr);
            if (!TextUtils.isEmpty(localData)) {
                return localData;
            }
        }
        return getFirstLocalSelfAd();
    }

    private String getFirstLocalSelfAd() {
        String localSelfAd = getSavedData(selfAdKey);
        if (!TextUtils.isEmpty(localSelfAd)) {
            String localData = getFirstAvailableAd(localSelfAd);
            if (!TextUtils.isEmpty(localData)) {
                return localData;
            }
        }
        return getEmptyValue();
    }

    protected String getAgeForAd() {
        // A per-scene global override wins; otherwise the user's age for self-ads is used.
        String age = AppGlobal.getString(scene + "_ad_age");
        if (TextUtils.isEmpty(age)) {
            age = UserUtil.getAge4SelfAd();
        }
        return age;
    }

    /**
     * Returns the JSON of the first item that is in time, has its file, is not blacklisted, is a
     * push item and whose app is not installed; otherwise it returns "".
     */
    public String getFirstAvailableAd(String data) {
        List<AdDetailBean> adDetailBeans = new Gson().fromJson(data, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        for (AdDetailBean bean : adDetailBeans) {
            if (canShowAd(bean) && !isInBlackList(bean) && isPushAd(bean) && !ApkUtil.isInstalled(AdFilterUtil.getAdKey(bean))) {
                return toAdJson(bean);
            }
        }
        return "";
    }

    private boolean isPushAd(AdDetailBean bean) {
        return TextUtils.equals("1", bean.getIsPush());
    }

    String getVideoUrl(AdDetailBean bean) {
        // Only openType "3" exposes a video URL; every other type gives "".
        return "3".equals(bean.getOpenType()) ? bean.getVideo() : "";
    }

    String getThumbnail(AdDetailBean bean) {
        return bean.getImage();
    }

    /** 黑名单判断 **/
    private boolean isInBlackList(AdDetailBean bean) {
        String ident = bean.getIdent();

        List<BlackAppBean> blackAppBeanList = getBlackList(BusinessAdUtil.isAllAgeSelfAd(bean.getMediaType()));
        if (blackAppBeanList != null && blackAppBeanList.size() > 0) {
            for (BlackAppBean item : blackAppBeanList) {
                if (TextUtils.equals(ident, item.getIdent())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null, never an empty list, when nothing usable is stored.
     */
    private List<BlackAppBean> getBlackList(boolean isallAge) {
        String blackList;
        if (isallAge) {
            blackList = BlackListManager.getInstance().getCommonBlackList(commonBlackListKey);
        } else {
            blackList = BlackListManager.getInstance().getAlgorithmBlackList(algorithmKey);
        }
        if (!TextUtils.isEmpty(blackList)) {
            List<BlackAppBean> blackAppBeanList = new Gson().fromJson(blackList, new TypeToken<List<BlackAppBean>>() {
            }.getType());
            if (blackAppBeanList != null && blackAppBeanList.size() > 0) {
                return blackAppBeanList;
            }
        }
        return null;
    }

    /**
     * Appends ".zip" when the path lacks it. The unzip runs on a ThreadManager worker, so
     * callback.onLoad and nextDownloadAd run off the calling thread.
     */
    void unzipAd(String zipPath, final AdDetailBean bean, final LoadCallback callback) {
        final String zipFile = zipPath + (zipPath != null && !zipPath.endsWith(".zip") ? ".zip" : "");
        LogUtil.e(logTag, "upZip 解压 path = " + zipFile);
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    ZipUtil.unzip(zipFile, getSaveDir(bean));
                    // The zip is deleted only after a successful unpack, through the helper that
                    // matches the storage location.
                    if (App.writeSDCard) {
                        SDCardUtil.deleteFile4SDCard(zipFile);
                    } else {
                        BBFileUtil.deleteFile(zipFile);
                    }
                    callback.onLoad(bean);
                    LogUtil.e("zip 删除");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed unpack goes on with the next ad, as a failed download does.
                    nextDownloadAd();
                }
            }
        });
    }

    /**
     * Deletes the whole folder, which parseAndAssembleData and checkAndClearOld rely on.
     */
    private void removeLocalResources(String folder) {
        LogUtil.e(logTag, "removeLocalResources = " + folder);
        BBFileUtil.removeDirectory(folder);
    }

    private boolean isNotEmpty(List<?> data) {
        return data != null && !data.isEmpty();
    }

    /**
     * The argument is used directly as the SpUtil key, not combined with the scene passed to init.
     */
    public String getPrivateData(String scene) {
        String storedData = SpUtil.getString(scene, "");
        LogUtil.e(logTag, "getPrivateData result ＝ " + storedData);
        if (!TextUtils.isEmpty(storedData)) {
            return getFirstAvailableAd(storedData);
        }
        return "";
    }

    /** 判断不限展示次数 **/
    private boolean isNoShowLimit(String showNum) {
        // "-1" means no limit; every show-count path returns early for it.
        return TextUtils.equals("-1", showNum);
    }

    /**
     * Increments and saves the matching record; matchIndex counts the records passed. With [A:2],
     * ident A makes A:3; ident B leaves matchIndex 1, equal to the size, so B:1 is appended and
     * saved.
     */
    private void updateShowNumList(List<AdShowNumBean> adShowNumList, String ident, String showNum, String updateTime) {
        // 匹配ident
        int matchIndex = 0;
        for (AdShowNumBean adShowNumBean : adShowNumList) {
            if (TextUtils.equals(adShowNumBean.getIdent(), ident)) {
                adShowNumBean.setCurShowNum("" + (IntegerUtil.str2Int(adShowNumBean.getCurShowNum()) + 1));

                // 保存展示次数更新
                saveShowNumList(adShowNumList);
                break;
            }

            matchIndex++;
        }

        // 如果没有匹配的记录，则新建保存
        if ((matchIndex == adShowNumList.size())) {
            adShowNumList.add(createShowNum(ident, showNum, updateTime));

            // 保存展示次数更新
            saveShowNumList(adShowNumList);
        }
    }

    private AdShowNumBean createShowNum(String ident, String showNum, String updateTime) {
        AdShowNumBean adShowNumBean = new AdShowNumBean();
        adShowNumBean.setIdent(ident);
        adShowNumBean.setShowNum(showNum);
        // A new record starts at 1 because it is created for a show that has just happened.
        adShowNumBean.setCurShowNum("1");
        adShowNumBean.setUpdateTime(updateTime);
        return adShowNumBean;
    }

    private void initShowNum(AdDetailBean adDetailBean) {
        List<AdShowNumBean> list = new ArrayList<>();
        list.add(createShowNum(adDetailBean.getIdent(), adDetailBean.getShowNum(), adDetailBean.getUpdateTime()));

        // 保存展示次数更新
        saveShowNumList(list);
    }

    /**
     * A null or empty list deletes the key instead of storing "[]".
     */
    private void saveShowNumList(List<AdShowNumBean> adShowNumBeanList) {
        if (adShowNumBeanList != null && !adShowNumBeanList.isEmpty()) {
            String value = new Gson().toJson(adShowNumBeanList);
            SpUtil.putString(adShowNumKey, value);
        } else {
            SpUtil.remove(adShowNumKey);
        }
    }

    /**
     * The key needs at least three "_" parts: "2_3_abc" gives mediaType "2", ident "abc" and
     * algorithm counter key "2_abc". With showNums "3", the first two calls store counts 1 and 2,
     * and the third reaches 3 and blacklists the ident.
     */
    public void checkAndUpdateBlack(String key, String updateTime, String showNums) {
        String[] data = key.split("_");

        String mediaType = data[0];
        String ident = data[2];
        // 算法数据的计数key
        String blackIdent = mediaType + "_" + ident;
        int newTryOrIsPlay;
        // Default and all-age counters are read by the full key, while algorithm counters use
        // mediaType_ident; each missing counter reads as zero.
        String tryOrIsPlayStr = BusinessAdUtil.isDefaultAd(mediaType) ? AppFilter.getDefaultBlackListOrZero(key) : BusinessAdUtil.isAllAgeSelfAd(mediaType) ? AppFilter.getCommonBlackListOrZero(key) : AppFilter.getAlgorithmBlackListOrZero(blackIdent);

        int showNumInt = IntegerUtil.str2Int(showNums);
        int tryOrIsPlayInt = IntegerUtil.str2Int(tryOrIsPlayStr);

        newTryOrIsPlay = tryOrIsPlayInt + 1;

        // Below the threshold only the counter is stored, in the store matching mediaType.
        if (newTryOrIsPlay < showNumInt) {
            if (BusinessAdUtil.isDefaultAd(mediaType)) {
                // 默认图
                BlackListManager.getInstance().saveDefaultBlackList(key, newTryOrIsPlay + "");
            } else if (BusinessAdUtil.isAllAgeSelfAd(mediaType)) {
                // 通龄
                BlackListManager.getInstance().saveCommonBlackList(key, newTryOrIsPlay + "");
            } else {
                // 算法
                BlackListManager.getInstance().saveAlgorithmBlackList(blackIdent, newTryOrIsPlay + "");
            }
            return;
        }

        // 已达黑名单阈值，写入黑名单
        if (BusinessAdUtil.isDefaultAd(mediaType)) {
            addToDefaultBlackList(ident);
        } else if (BusinessAdUtil.isAllAgeSelfAd(mediaType)) {
            addToBlackList(ident, updateTime, true);
        } else {
            addToBlackList(ident, updateTime, false);
        }

    }

    /**
     * Adds ident and updateTime to the chosen stored blacklist, skipping duplicates as
     * BlackAppBean equality decides. If stored text parses to nothing, the list stays null and
     * saveBlackList deletes the key.
     */
    private void addToBlackList(String ident, String updateTime, boolean isAllAgeSelfAd) {
        String key = isAllAgeSelfAd ? "2" : "3";
        // Built as prefix_scene_ident for clearing the common-list counter entry below.
        String blackIdent = key + "_" + scene + "_" + ident;

        LogUtil.e(logTag, "写入黑名单 ident =" + ident);

        List<BlackAppBean> blackAppBeanList;

        String blackListStr = isAllAgeSelfAd ? BlackListManager.getInstance().getCommonBlackList(commonBlackListKey) : BlackListManager.getInstance().getAlgorithmBlackList(algorithmKey);

        if (TextUtils.isEmpty(blackListStr)) {
            blackAppBeanList = new ArrayList<>();
            blackAppBeanList.add(new BlackAppBean(ident, updateTime));
            LogUtil.e(logTag, "blackList create");
        } else {
            blackAppBeanList = getBlackList(isAllAgeSelfAd);
            if (blackAppBeanList != null && blackAppBeanList.size() > 0) {
                BlackAppBean newBlackAppBean = new BlackAppBean(ident, updateTime);
                if (!blackAppBeanList.contains(newBlackAppBean)) {
                    blackAppBeanList.add(newBlackAppBean);
                }
            }
        }

        // Removes the per-ident counter once the ident has been blacklisted (the algorithm
        // counter is kept under mediaType_ident, see checkAndUpdateBlack).
        if (isAllAgeSelfAd) {
            BlackListManager.getInstance().removeCommonBlackList(blackIdent);
        } else {
            BlackListManager.getInstance().removeAlgorithmBlackList(key + "_" + ident);
        }

        saveBlackList(blackAppBeanList, isAllAgeSelfAd);
    }

    /**
     * Same as addToBlackList for the default-image list, which stores plain ident strings; the
     * counter under "4"_scene_ident is cleared.
     */
    private void addToDefaultBlackList(String ident) {
        String key = "4";
        String blackIdent = key + "_" + scene + "_" + ident;

        LogUtil.e(logTag, "写入默认图黑名单 ident =" + ident);
        List<String> blackIdents;

        String blackListStr = BlackListManager.getInstance().getDefaultBlackList(defaultBlackListKey);

        if (TextUtils.isEmpty(blackListStr)) {
            blackIdents = new ArrayList<>();
            blackIdents.add(ident);
            LogUtil.e(logTag, "DefaultBlackList create");
        } else {
            blackIdents = getDefaultBlackList();
            if (blackIdents != null && blackIdents.size() > 0) {
                if (!blackIdents.contains(ident)) {
                    blackIdents.add(ident);
                }
            }
        }

        BlackListManager.getInstance().removeDefaultBlackList(blackIdent);
        saveDefaultBlackList(blackIdents);
    }

    /**
     * A null or empty list deletes the chosen stored blacklist instead of saving "[]".
     */
    private void saveBlackList(List<BlackAppBean> blackAppBeanList, boolean isAllAgeSelfAd) {
        if (blackAppBeanList == null || blackAppBeanList.size() == 0) {
            if (isAllAgeSelfAd) {
                BlackListManager.getInstance().removeCommonBlackList(commonBlackListKey);
            } else {
                BlackListManager.getInstance().removeAlgorithmBlackList(algorithmKey);
            }
            return;
        }

        String blackListStr = new Gson().toJson(blackAppBeanList);
        if (isAllAgeSelfAd) {
            BlackListManager.getInstance().saveCommonBlackList(commonBlackListKey, blackListStr);
        } else {
            BlackListManager.getInstance().saveAlgorithmBlackList(algorithmKey, blackListStr);
        }
    }

    /**
     * releaseDefaultBlack runs first so a cleared blacklist applies to this pick. Image "a.png"
     * becomes "res/img/xx/g/recommend/a.png", and a path already carrying the prefix is kept. The
     * first ready item is returned.
     */
    protected String getNextDefaultAd() {
        if (defaultAdList == null || defaultAdList.size() <= 0) {
            return "";
        }

        releaseDefaultBlack();
        for (int i = 0; i < defaultAdList.size(); i++) {
            DefaultDataBean defaultDataBean = defaultAdList.get(i);
            String path = getDefaultImage(defaultDataBean);
            if (!path.startsWith("res/img/xx/g/recommend/")) {
                path = "res/img/xx/g/recommend/" + path;
            }

            if (isDefaultAdReady(defaultDataBean, path)) {
                if (TextUtils.isEmpty(defaultDataBean.getLocalImagePath())) {
                    // The asset path is set only when no local path is present, and it is written
                    // into the list entry itself.
                    defaultDataBean.setLocalImagePath(path);
                }
                return getDefaultAdJson(defaultDataBean);
            }
        }

        return "";
    }

    private String getDefaultAdJson(DefaultDataBean defaultDataBean) {
        if (defaultDataBean == null) {
            return "";
        }

        ADMediaBean defaultAdMediaBean = toDefaultAdMediaBean(defaultDataBean);
        if (defaultAdMediaBean == null) {
            return "";
        }

        String dataStr = new Gson().toJson(defaultAdMediaBean);
        LogUtil.e(logTag, "str = " + dataStr);
        return dataStr;
    }

    /**
     * Both adID and appKey come from getAppKeyWithChannel; adType "default" and mediaType "4" are
     * fixed.
     */
    protected ADMediaBean toDefaultAdMediaBean(DefaultDataBean bean) {
        if (bean == null) {
            return null;
        }

        ADMediaBean adMediaBean = new ADMediaBean();
        String ident = BusinessAdUtil.getAppKeyWithChannel(bean);
        adMediaBean.setAdID(ident);
        adMediaBean.setAppKey(ident);
        adMediaBean.setAppName(bean.getAppName());
        adMediaBean.setAppLink(bean.getOpenUrl());
        adMediaBean.setUpdateTime(bean.getUpdateTime());
        adMediaBean.setIdent(bean.getIdent());
        adMediaBean.setShowNum(bean.getShowNum());
        adMediaBean.setLocalImagePath(bean.getLocalImagePath());
        adMediaBean.setAdType("default");
        adMediaBean.setMediaType("4");
        return adMediaBean;
    }

    public String getDefaultImage(DefaultDataBean bean) {
        return bean.getImage();
    }

    /** 默认图黑名单判断 **/
    private boolean isInDefaultBlackList(DefaultDataBean bean) {
        String ident = bean.getIdent();

        // A missing stored list means nothing is blocked.
        List<String> blackIdents = getDefaultBlackList();
        return blackIdents != null && blackIdents.size() > 0 && blackIdents.contains(ident);
    }

    /**
     * Clears the whole default blacklist when no default entry is left to show, that is when every
     * entry is blacklisted, has its app installed, or is this app itself. One entry that is not
     * blocked, not installed and not this app keeps the list.
     */
    protected void releaseDefaultBlack() {
        List<String> blackList = getDefaultBlackList();
        List<String> blackIdents = new ArrayList<>();

        if (blackList == null || blackList.size() == 0) {
            return;
        }

        for (String ident : blackList) {
            if (TextUtils.isEmpty(ident)) {
                continue;
            }
            blackIdents.add(ident);
        }

        List<String> newIdentList = new ArrayList<>();
        for (String ident : blackIdents) {
            // Keeps the first copy of each ident, so duplicates in the stored list do not matter.
            if (Collections.frequency(newIdentList, ident) < 1) {
                newIdentList.add(ident);
            }
        }

        boolean isAllInstalled = true;
        for (DefaultDataBean bean : defaultAdList) {
            String ident = BusinessAdUtil.getAppKeyWithChannel(bean);
            if (!newIdentList.contains(bean.getIdent()) && AdFilterUtil.isNotInstalled(ident) && !TextUtils.equals(App.get().packName, ident)) {
                isAllInstalled = false;
            }
        }

        if (isAllInstalled) {
            LogUtil.e(logTag, "释放默认图黑名单");
            BlackListManager.getInstance().removeDefaultBlackList(defaultBlackListKey);
        }
    }

    private void saveDefaultBlackList(List<String> blackIdents) {
        if (blackIdents == null || blackIdents.size() == 0) {
            BlackListManager.getInstance().removeDefaultBlackList(defaultBlackListKey);
            return;
        }

        String blackListStr = new Gson().toJson(blackIdents);
        BlackListManager.getInstance().saveDefaultBlackList(defaultBlackListKey, blackListStr);
    }

    /**
     * Returns null, never an empty list, when nothing usable is stored.
     */
    private List<String> getDefaultBlackList() {
        String blackListStr = BlackListManager.getInstance().getDefaultBlackList(defaultBlackListKey);
        if (!TextUtils.isEmpty(blackListStr)) {
            List<String> blackIdents = new Gson().fromJson(blackListStr, new TypeToken<List<String>>() {
            }.getType());
            if (blackIdents != null && blackIdents.size() > 0) {
                return blackIdents;
            }
        }
        return null;
    }

    private boolean canRequest() {
        return !requested;
    }

    private void markRequested() {
        requested = true;
    }

    /**
     * Here it only logs; it is public and not final, so subclasses can override what ending a
     * request does.
     */
    public void endRequestAdList() {
        LogUtil.e(logTag, "endRequestAdList");
    }

    /**
     * Returned by getFirstLocalSelfAd when neither self-ad list has a showable entry.
     */
    public String getEmptyValue() {
        return "";
    }

    /**
     * Called after assembleFromBean and expected to fill assembledAdList before classifyAds runs.
     */
    public abstract void prepareAssembleList();

    /**
     * Called for the first queued item by downloadFirstAd and for later ones by nextDownloadAd.
     */
    public abstract void startDownload(AdDetailBean bean);

    /**
     * Called first in parseAndAssembleData with either the new bean or one parsed from the cache.
     */
    public abstract void assembleFromBean(DomesticDataBean bean);

    /**
     * startImageDownload calls onStart before the request and then exactly one of onSuccess or
     * onFail, unless the network check stops it first.
     */
    protected abstract class DownloadCallback {
        public abstract void onStart(AdDetailBean bean);

        public abstract void onSuccess(AdDetailBean bean, BaseDownloadInfo info);

        public abstract void onFail(AdDetailBean bean, BaseDownloadInfo info);
    }

    /**
     * Called after a zip has been unpacked and deleted, on the worker thread that did the
     * unpacking.
     */
    abstract class LoadCallback {
        public abstract void onLoad(AdDetailBean bean);
    }

}
