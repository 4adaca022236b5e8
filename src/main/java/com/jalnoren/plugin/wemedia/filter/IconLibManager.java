/*
 * Keeps an on-disk folder of app icons in step with a server icon library. requestIconLib posts
 * the language code, retrying on failure, and passes a reply with status "1" to handleIconLib.
 * Without a usable local cache the whole icon zip is fetched and unpacked. Otherwise
 * compareLocalIcons builds a queue of missing or updated icons, which downloadNext and
 * downloadIcon fetch one at a time. The server list and the previously saved list JSON live in
 * singleton fields shared by these steps. The list is saved when nothing needs downloading, after
 * the queue drains, or right after handleIconLib starts a full zip download.
 */
package com.jalnoren.plugin.wemedia.filter;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.IconBean;
import com.jalnoren.bean.IconLibBean;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.listeners.UpzipListener;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugin.wemedia.api.ApiProvider;
import com.jalnoren.plugin.wemedia.api.WemediaApi;
import com.jalnoren.plugin.wemedia.blacklist.IconStorage;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * desc   : icon库
 * 下载icon库
 */
public class IconLibManager {
    private static final String TAG = "icon库";

    /**
     * Server response entries; only the first entry's icons and zip name are used.
     */
    private List<IconLibBean.DataBean> dataList;
    /**
     * Queue of icons still to fetch; downloadNext takes from the front, so missing icons added by
     * queueIcons come before updated ones.
     */
    private List<IconBean> downloadList;
    /**
     * The first entry's icon list from the server; this is what saveIconList serialises.
     */
    private List<IconBean> iconList;
    /**
     * List JSON saved on an earlier run, read at each handleIconLib; saves compare against it to
     * skip identical rewrites.
     */
    private String localIconListJson;
    /**
     * Failure counter; a new request is sent only while it is below 3.
     */
    private int retryCount;

    private static IconLibManager instance;

    public static IconLibManager getInstance() {
        if (instance == null) {
            synchronized (IconLibManager.class) {
                if (instance == null) {
                    instance = new IconLibManager();
                }
            }
        }
        return instance;
    }

    /**
     * desc   :
     * 获取icon库
     */
    public void requestIconLib() {
        // 非Wi-Fi不下载
        if (!NetUtil.isWiFiActive() || !App.writeSDCard) return;

        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_and_logo_list";
        String lang = UIUtil.getLanguageInt() + "";
        WemediaApi api = ApiProvider.getApi();
        Call<IconLibBean> call = api.fetchIconLib(url, lang);
        call.enqueue(new BBCallback<IconLibBean>() {

            @Override
            public void onSuccess(Call<IconLibBean> call,
                    Response<IconLibBean> response) {
                IconLibBean iconLibBean = response.body();
                LogUtil.e(TAG, "data = " + new Gson().toJson(iconLibBean));
                // Any status other than "1" is dropped without a retry.
                if ("1".equals(iconLibBean.getStatus())) {
                    handleIconLib(iconLibBean);
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e(TAG, "icon获取异常");
                // The retry enqueues a fresh call and then the counter rises, so failures at
                // counts 0, 1 and 2 retry and the fourth failure stops.
                if (retryCount < 3) {
                    requestIconLib();
                }
                retryCount++;
            }

        });
    }

    /**
     * desc   :
     * 处理iconlib（获取成功）
     */
    private void handleIconLib(IconLibBean bean) {
        dataList = bean.getData();
        // The stored JSON is read before any work, so the later comparison and save use the
        // previous run's list.
        localIconListJson = IconStorage.getInstance().getLocalIconList();
        if (dataList != null && dataList.size() > 0) {
            iconList = dataList.get(0).getIconBeen();
            if (hasIconCache()) {// 如果有图标缓存
                LogUtil.e(TAG, "有icon库");
                compareLocalIcons(iconList, localIconListJson);
            } else {
                LogUtil.e(TAG, "无icon库");
                downloadIconZip(dataList.get(0).getLogozip());
                // The empty argument makes saveIconList write unconditionally; it runs at once,
                // without waiting for the asynchronous zip download.
                saveIconList("");
            }
        }
    }

    /**
     * desc   :
     * icon缓存是否存在
     */
    private boolean hasIconCache() {
        if (!SDCardUtil.checkFileExist(C.Path.ICON_PATH)) return false;
        File iconFile = new File(C.Path.ICON_PATH);
        File[] iconFiles = iconFile.listFiles();
        // A folder with 99 files, or one listFiles cannot read (null), is deleted and treated as
        // absent; 100 or more files counts as a cache.
        if (iconFiles == null || iconFiles.length < 100) {
            // 如果SD卡中icon少于100张，重新下载icon文件
            SDCardUtil.deleteDir4SDCard(C.Path.ICON_PATH);
            return false;
        } else {
            return true;
        }
    }

    /**
     * desc   :
     * 比较本地与现有icon有无更新
     */
    private void compareLocalIcons(List<IconBean> list, String localJson) {
        // Icons on disk but no saved list means there is nothing to compare against, so the folder
        // is wiped and the full zip fetched again.
        if (TextUtils.isEmpty(localJson)) {
            LogUtil.e(TAG, "本地有icon文件但无ilist文件");
            SDCardUtil.deleteDir4SDCard(C.Path.ICON_PATH);
            downloadIconZip(dataList.get(0).getLogozip());
            return;
        }
        // A TypeToken carries the generic element type that erasure would otherwise lose when Gson
        // parses the list.
        Type type = new TypeToken<LinkedList<IconBean>>() {}.getType();
        List<IconBean> localIcons = new Gson().fromJson(localJson, type);
        downloadList = new ArrayList<>();
        // Missing icons are queued first, ahead of the updates found below.
        queueIcons(list);

        if (list != null && list.size() > 0) {
            for (IconBean bean : list) {
                for (IconBean localIcon : localIcons) {
                    if (bean.getAppKey().equals(localIcon.getAppKey())) {
                        String fullName = C.Path.ICON_PATH + "/" + bean.getAppKey() + ".png";
                        // An update is queued only when updatetime differs and the .png exists; a
                        // missing .png was already queued by queueIcons, so no icon is queued
                        // twice.
                        if (!bean.getUpdatetime().equals(localIcon.getUpdatetime())
                                && SDCardUtil.checkFileExist(fullName)) { // 需要更新
                            downloadList.add(bean);
                            // Once this icon is queued, the remaining local entries are not
                            // scanned.
                            break;
                        }
                    }
                }
            }
            LogUtil.e(TAG, "mDlList = " + downloadList.size());
            // Nothing to download: save now, which writes only if the server list differs from the
            // stored one.
            if (downloadList == null || downloadList.size() == 0) {
                //  无下载任务
                saveIconList(localIconListJson);
            } else {
                // 开始下载
                if (downloadList.get(0).getLogo() != null) {
                    // Starts the chain; each finished or failed download calls downloadNext again.
                    downloadNext();
                }
            }
        }
    }

    /**
     * desc   :
     * 添加icon下载队列
     */
    private void queueIcons(List<IconBean> list) {
        if (list == null || list.size() <= 0) return;
        for (IconBean bean : list) {
            String path = C.Path.ICON_PATH + "/" + bean.getAppKey();
            if (!SDCardUtil.checkFileExist(path + ".png")) {
                downloadList.add(bean);
            }
            // Any file named by the bare app key, without the .png extension, is removed.
            if (SDCardUtil.checkFileExist(path)) {
                SDCardUtil.deleteFile4SDCard(path);
            }
        }
    }

    /**
     * desc   :
     * 保存
     */
    private void saveIconList(String oldIconListJson) {
        if (iconList == null || iconList.size() <= 0) return;
        String iconJson = new Gson().toJson(iconList);
        // Identical JSON skips the write; an empty old value always writes.
        if (!TextUtils.isEmpty(oldIconListJson) && oldIconListJson.equals(iconJson)) {
            return;
        } else {
            IconStorage.getInstance().saveLocalIconList(iconJson);
        }
    }

    /**
     * desc   :
     * 下载icon
     */
    private void downloadIcon(final IconBean iconBean) {
        // A null entry is skipped so the chain keeps going.
        if (iconBean == null) {
            downloadNext();
            return;
        }
        String url = UrlUtil.getUrl4ResourceUrl() + iconBean.getLogo();
        LogUtil.e(TAG, "url = " + url);
        // The target path is built from the URL, the app key and the icon folder.
        DownloadManagerPao.startSimpleDownload(url, DownloadManagerPao.getFilePath(url, null, iconBean.getAppKey(), C.Path.ICON_PATH), true, new DownloadListener() {

            @Override
            public void onCompleted(BaseDownloadInfo downloadInfo) {
                LogUtil.e(TAG, "下载成功 iconBean = " + iconBean.getAppKey());
                downloadNext();
            }

            @Override
            public void onDownloading(BaseDownloadInfo downloadInfo) {
            }

            @Override
            public void onStart(BaseDownloadInfo downloadInfo) {
            }

            @Override
            public void onPause(BaseDownloadInfo downloadInfo) {
            }

            @Override
            public void onFailed(BaseDownloadInfo downloadInfo, int cause, String message) {
                LogUtil.e(TAG, "下载失败 iconBean = " + iconBean.getAppKey());
                // Failure also advances the queue, so one bad icon does not stall the rest.
                downloadNext();
            }
        });
    }

    /**
     * desc   :
     * 执行下载下一个icon操作
     */
    private void downloadNext() {
        // An empty queue ends the chain and saves the list against the previously stored JSON.
        if (downloadList == null || downloadList.size() == 0) {
            LogUtil.e(TAG, "下载完毕");
            saveIconList(localIconListJson);
        } else {
            // 取出列表最前的应用
            IconBean nextBean = downloadList.get(0);
            // The head is removed before its download starts, so a callback that re-enters this
            // method sees the next item.
            downloadList.remove(0);
            downloadIcon(nextBean);
        }
    }

    /**
     * desc   :
     * 下载图标zip
     */
    private void downloadIconZip(final String zipName) {
        // URL building and download start run on a ThreadManager worker.
        ThreadManager.getInstance().run(new Runnable() {

            @Override
            public void run() {
                String url = UrlUtil.getUrl4ResourceUrl() + zipName;
                // A zip name that does not end in ".zip" is abandoned without logging or retry.
                if (!url.endsWith(".zip")) return;
                // The URL's file name is what unzipIcons joins with the save folder to find the
                // archive.
                final String fileName = StringUtil.getFileName(url);
                final String savePath = C.Path.ICON_PATH;
                DownloadManagerPao.startSimpleDownload(url, DownloadManagerPao.getFilePath(url, null, null, savePath), true, new DownloadListener() {

                    @Override
                    public void onCompleted(BaseDownloadInfo downloadInfo) {
                        LogUtil.e(TAG, "zip 下载成功,url = " + url);
                        unzipIcons(savePath, fileName, new UpzipListener() {

                            @Override
                            public void success() {
                                LogUtil.e(TAG, "解压成功");
                            }

                            @Override
                            public void fail() {
                                LogUtil.e(TAG, "解压失败");
                                // Removing the whole folder makes the next hasIconCache report no
                                // cache, so the zip is fetched again next time.
                                SDCardUtil.deleteDir4SDCard(savePath);
                            }
                        });
                    }

                    @Override
                    public void onPause(BaseDownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onStart(BaseDownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onDownloading(BaseDownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onFailed(BaseDownloadInfo downloadInfo, int cause, String message) {
                        LogUtil.e(TAG, "下载失败");
                    }
                });

            }
        });
    }

    /**
     * desc   : 解压文件
     */
    private void unzipIcons(final String dir, final String name, final UpzipListener listener) {
        LogUtil.e(TAG, "upZip 解压 path = " + dir);
        // The zip is expected directly inside dir under its URL file name.
        final String zipPath = dir + "/" + name;
        // Unpacking runs on its own worker thread.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    // 解压
                    ZipUtil.unzip(zipPath, dir);
                    // 删除zip包
                    if (App.writeSDCard) {
                        SDCardUtil.deleteFile4SDCard(zipPath);
                    }
                    // Success is reported after the zip is removed; an exception from unzipping,
                    // deletion or the success callback is routed to fail, which in downloadIconZip
                    // wipes the folder.
                    listener.success();
                    LogUtil.e(TAG, "zip 删除");
                } catch (Exception e) {
                    listener.fail();
                    LogUtil.e(TAG, e.toString());
                }
            }
        });
    }
}
