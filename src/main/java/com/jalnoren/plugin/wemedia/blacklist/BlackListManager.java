/*
 * Keeps six string-to-string maps in memory, each mirrored to its own file that KeyChainUtil reads
 * and writes, and offers save, get and remove calls over them. init must run first: initPaths
 * fills the path fields that every loader and writer uses, then each map is loaded. A missing file
 * is replaced by a newly written empty one, while a failed read deletes the file and leaves that
 * map as it was (null on first run). Save calls reload a null map before writing; get returns ""
 * and remove does nothing while a map is null. The common, algorithm, default and local-data lists
 * prefix each caller key, so key "abc" in the common list is stored as "common_abc"; the self and
 * gg maps store keys unchanged.
 */
package com.jalnoren.plugin.wemedia.blacklist;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.plugin.wemedia.bean.ShowNumBean;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SDCardUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * Function :黑名单管理类
 */

public class BlackListManager {



    //====默认黑名单====
    private static final String DEFAULT_BLACK_LIST_FILE = "default_black_list";
    private static final String DEFAULT_PREFIX = "default_";
    /**
     * The maps are static, but the paths they load from and write to are instance fields that only
     * initPaths sets, so every loader depends on the singleton having run init.
     */
    private static HashMap<String, String> defaultBlackList;
    private String defaultBlackListPath;

    //====算法文件====
    private static final String ALGORITHM_BLACK_LIST_FILE = "algorithm_black_list";
    private static final String ALGORITHM_PREFIX = "algorithm_";
    private static HashMap<String, String> algorithmBlackList;
    private String algorithmBlackListPath;

    //====公共黑名单====
    private static final String COMMON_BLACK_LIST_FILE = "common_black_list";
    private static final String COMMON_PREFIX = "common_";
    private static HashMap<String, String> commonBlackList;
    private String commonBlackListPath;

    //====sdcard 本地推荐文件====
    private static final String LOCAL_DATA_BLACK_LIST_FILE = "lcoaldata_black_list";//文件名字
    private static final String LOCAL_DATA_PREFIX = "localdata_";//key 前缀
    private static HashMap<String, String> localDataBlackList;
    private String localDataBlackListPath;//本地推荐存储路径

    //====self的文件====
    private static HashMap<String, String> selfAdInfos;
    private String selfAdPath;
    private String selfAdDir;

    //====gg的文件====
    private static HashMap<String, String> ggAdInfos;
    private String ggAdPath;
    private String ggAdDir;

    private static BlackListManager instance;

    private BlackListManager() {

    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static BlackListManager getInstance() {
        if (instance == null) {
            synchronized (BlackListManager.class) {
                if (instance == null) {
                    instance = new BlackListManager();
                }
            }
        }
        return instance;
    }

    /**
     * initPaths must come first because every loader reads the path fields it sets. Each loader
     * catches its own errors, so one bad file does not stop the others from loading.
     */
    public void init() {
        try {
            //初始化路径
            initPaths();
            //初始化 self adInfo
            initSelfAdData();
            //初始化本地gg数据
            initGgData();
            //初始化公共黑名单
            initCommonData();
            //初始化本地算法数据
            initAlgorithmData();
            //初始化本地默认数据
            initDefaultData();
            //初始化 sd 保存的 list
            initLocalData();
        } catch (Exception e) {
            // Only reached when initPaths or a loader throws past its own catch; any loaders not
            // yet run leave their maps null.
            e.printStackTrace();
        }

    }

    /**
     * 初始化，路径，数据
     */
    private void initPaths() {
        // The self and gg files sit in their own subdirectories of the app's SD path, whatever the
        // SD write permission.
        selfAdDir = C.Path.SDCARD_SELF_PATH + "bb_wemedia/";
        selfAdPath = selfAdDir + "bb.wemedia";
        ggAdDir = C.Path.SDCARD_SELF_PATH + "bb_gg/";
        ggAdPath = ggAdDir + "bb.gg";
        String sdPath ;

        if (App.writeSDCard) {
            // With SD write access the common, default and local lists live in the shared Jalnoren
            // folder; without it they go to the app's own SD path.
            sdPath = C.Path.SD_PATH + SDCardUtil.JALNOREN_PATH;
        } else {
            sdPath = C.Path.SDCARD_SELF_PATH;
        }
        commonBlackListPath = sdPath + COMMON_BLACK_LIST_FILE;
        defaultBlackListPath = sdPath + DEFAULT_BLACK_LIST_FILE;
        localDataBlackListPath = sdPath + LOCAL_DATA_BLACK_LIST_FILE;
        // Unlike the three lists above, the algorithm list always stays in the app's own SD path.
        algorithmBlackListPath = C.Path.SDCARD_SELF_PATH + ALGORITHM_BLACK_LIST_FILE;
    }

    /**
     * 初始化 gg 数据
     */
    private void initGgData() {
        try {
            // The directory is created before loadMap so that writing the empty file on a first
            // run has a parent directory to go into.
            if (!SDCardUtil.checkFileExist(ggAdDir)) {
                SDCardUtil.createDir2SDCard(ggAdDir);
            }
            ggAdInfos = loadMap(ggAdPath);
            LogUtil.e("adInfos 初始化");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("gg 文件异常");
            // After the corrupt file is deleted, ggAdInfos keeps its earlier value (null on first
            // run). The next saveGgAd then calls init again, which writes a fresh empty file.
            deleteGgAdFile();
        }
    }

    /**
     * 初始化 self广告
     */
    private void initSelfAdData() {
        try {
            if (!SDCardUtil.checkFileExist(selfAdDir)) {
                SDCardUtil.createDir2SDCard(selfAdDir);
            }
            selfAdInfos = loadMap(selfAdPath);
            LogUtil.e("selfAdInfos 初始化");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("zmt 文件异常");
            // Same recovery as the gg data: the file is removed so that a later initSelfAdData
            // starts from a new empty map.
            deleteSelfAdFile();
        }
    }

    /**
     * 初始化sd 本地推荐数据
     */
    private void initLocalData() {
        // Without SD write access this map is never loaded. saveLocalData and getLocalData return
        // early for the same flag, so they never touch the null map.
        if (!App.writeSDCard) return;

        try {
            localDataBlackList = loadMap(localDataBlackListPath);
            LogUtil.e("mLocalDataBlackList 初始化");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("mLocalDataBlackList 文件异常");
            deleteFile(localDataBlackListPath);
        }
    }

    /**
     * 初始化本地默认数据
     */
    private void initDefaultData() {
        try {
            defaultBlackList = loadMap(defaultBlackListPath);
            LogUtil.e("mDefaultBlackList 初始化");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("mDefaultBlackList 文件异常");
            deleteFile(defaultBlackListPath);
        }
    }

    /**
     * 初始化本地算法数据
     */
    private void initAlgorithmData() {
        try {
            algorithmBlackList = loadMap(algorithmBlackListPath);
            LogUtil.e("mAlgorithmBlackList 初始化");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("mAlgorithmBlackList 文件异常");
            deleteFile(algorithmBlackListPath);
        }
    }

    /**
     * 初始化公共黑名单
     */
    private void initCommonData() {
        try {
            commonBlackList = loadMap(commonBlackListPath);
            LogUtil.e("mCommonBlackList 初始化");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("mCommonBlackList 文件异常");
            deleteFile(commonBlackListPath);
        }
    }

    /**
     * 保存本地的广告数据
     */
    public void saveSelfAd(String key, String value) {
        // Lazily retries loading if init failed or never ran; if loading fails again the map stays
        // null and writeEntry drops the entry.
        if (selfAdInfos == null) {
            initSelfAdData();
        }
        writeEntry(key, value, selfAdPath, selfAdInfos);
    }

    public void saveGgAd(String key, String value) {
        if (ggAdInfos == null) {
            initGgData();
        }
        writeEntry(key, value, ggAdPath, ggAdInfos);
    }


    /**
     * 获得保存的数据
     */
    public String getSelfAd(String key) {
        return getValue(key, selfAdInfos);
    }

    public String getGgAd(String key) {
        return getValue(key, ggAdInfos);
    }

    /**
     * 删除保存的数据
     */
    public void removeSelfAd(String key) {
        removeEntry(key, selfAdPath, selfAdInfos);
    }

    /**
     * 保存系统黑白名单
     */
    public void saveCommonBlackList(String key, String value) {
        if (commonBlackList == null) {
            initCommonData();
        }
        // The prefix is added here and in the get and remove calls, so callers always pass the
        // bare key.
        writeEntry(COMMON_PREFIX + key, value, commonBlackListPath, commonBlackList);
    }

    /**
     * 获得系统黑白名单数据
     */
    public String getCommonBlackList(String key) {
        return getValue(COMMON_PREFIX + key, commonBlackList);
    }

    /**
     * 删除系统黑白名单
     */
    public void removeCommonBlackList(String key) {
        removeEntry(COMMON_PREFIX + key, commonBlackListPath, commonBlackList);
    }

    /**
     * 保存本地算法黑名单数据
     */
    public void saveAlgorithmBlackList(String key, String value) {
        if (algorithmBlackList == null) {
            initAlgorithmData();
        }
        writeEntry(ALGORITHM_PREFIX + key, value, algorithmBlackListPath, algorithmBlackList);
    }

    /**
     * 获得算法黑名单数据
     */
    public String getAlgorithmBlackList(String key) {
        return getValue(ALGORITHM_PREFIX + key, algorithmBlackList);
    }

    /**
     * 删除算法黑名单数据
     */
    public void removeAlgorithmBlackList(String key) {
        removeEntry(ALGORITHM_PREFIX + key, algorithmBlackListPath, algorithmBlackList);
    }

    /**
     * 保存本地推荐数据
     *
     * 本地推荐
     */
    public void saveLocalData(String key, List<ShowNumBean> showNumList) {
        if (!App.writeSDCard) return;
        // The list is stored as its Gson JSON text. getLocalData returns that text as is, so
        // callers must parse it back themselves.
        String json = new Gson().toJson(showNumList);
        if (localDataBlackList == null) {
            initLocalData();
        }
        writeEntry(LOCAL_DATA_PREFIX + key, json, localDataBlackListPath, localDataBlackList);
    }

    /**
     * 获得数据
     *
     * 新的本地推荐
     */
    public String getLocalData(String key) {
        // Returns the same "" as a missing key, so callers cannot tell a disabled store from an
        // absent entry.
        if (!App.writeSDCard) return "";
        return getValue(LOCAL_DATA_PREFIX + key, localDataBlackList);
    }

    /**
     * 保存默认黑名单数据
     */
    public void saveDefaultBlackList(String key, String value) {
        if (defaultBlackList == null) {
            initDefaultData();
        }
        writeEntry(DEFAULT_PREFIX + key, value, defaultBlackListPath, defaultBlackList);
    }

    /**
     * 获得默认黑名单数据
     */
    public String getDefaultBlackList(String key) {
        return getValue(DEFAULT_PREFIX + key, defaultBlackList);
    }

    /**
     * 删除默认黑名单
     */
    public void removeDefaultBlackList(String key) {
        removeEntry(DEFAULT_PREFIX + key, defaultBlackListPath, defaultBlackList);
    }

    /**
     * 删除 bb.wemedia
     */
    private void deleteSelfAdFile() {
        LogUtil.e("删除bb.wemedia文件");
        BBFileUtil.deleteFile(selfAdPath);
    }

    /**
     * 删除 bb.gg
     */
    private void deleteGgAdFile() {
        LogUtil.e("删除bb.gg文件");
        BBFileUtil.deleteFile(ggAdPath);
    }

    /**
     * 删除文件
     */
    private void deleteFile(String path) {
        LogUtil.e("删除文件：" + path);
        BBFileUtil.deleteFile(path);
    }

    /**
     * 初始化数据，解析数据
     */
    private synchronized HashMap<String, String> loadMap(String filePath) throws Exception {
        LogUtil.e("AdKeyChainUtil initList =" + filePath);
        HashMap<String, String> hashMap;
        if (!BBFileUtil.checkFile(filePath)) {
            hashMap = new HashMap<>();
            KeyChainUtil.get().writeKeyChainFile(filePath, hashMap);
        } else {
            hashMap = KeyChainUtil.get().readKeyChainFile(filePath);
        }
        return hashMap;
    }

    /**
     * 增加一个 key
     */
    private void writeEntry(String key, String value, String filePath, HashMap<String, String> infos) {
        // The whole map is rewritten to the file on every put. If the write throws, the new entry
        // stays in memory but not on disk, and the error is only logged.
        try {
            if (infos != null) {
                infos.put(key, value);
                KeyChainUtil.get().writeKeyChainFile(filePath, infos);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 通过 key 获得 value
     */
    private String getValue(String key, HashMap<String, String> infos) {
        // An empty key, a null map and an absent key all yield "", so a stored "" cannot be told
        // apart from a miss.
        if (!TextUtils.isEmpty(key) && infos != null) {
            String jsonStr = infos.get(key);
            if (jsonStr != null) {
                return jsonStr;
            }
        }
        return "";
    }

    /**
     * 删除一个 key
     */
    private void removeEntry(String key,String filePath, HashMap<String, String> infos) {
        try {
            // Returns early on an empty map as well, avoiding a needless file rewrite.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath) || infos == null || infos.size() == 0) {
                return;
            }
            String jsonStr = infos.remove(key);
            // The file is rewritten only when the key was actually present, so removing an unknown
            // key does no I/O.
            if (jsonStr != null) {
                KeyChainUtil.get().writeKeyChainFile(filePath, infos);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

}
