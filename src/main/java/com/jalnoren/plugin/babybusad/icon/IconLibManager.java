/*
 * Keeps an icon library on the SD card in step with a server list, which is fetched only over
 * Wi-Fi and only when the SD card is writable. After the server reply, onIconLibLoaded does one of
 * two things. When the icon folder has fewer than 100 files, it downloads and unzips a full icon
 * zip. Otherwise it compares the server list with the stored JSON list and queues individual
 * icons. The queue is drained one icon at a time, each download callback starting the next, and
 * the stored list is rewritten once the queue empties.
 */
package com.jalnoren.plugin.babybusad.icon;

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
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Describe:icon库管理类
 */

public class IconLibManager {

    private static final String logTag = "icon库";
    private static IconLibManager instance = null;

    /**
     * Server payload, of which only the first entry is used, for both the icon list and the zip
     * path.
     */
    private List<IconLibBean.DataBean> iconLibData;

    private List<IconBean> serverIcons;//icon库信息（服务端返回）
    /**
     * Read in onIconLibLoaded and later passed to saveIconList, so that an unchanged list is not
     * written again.
     */
    private String localIconListJson; //本地icon库信息（本地缓存）
    /**
     * Recreated on each sync and consumed from the head by downloadNext.
     */
    private List<IconBean> pendingDownloads;//需要下载的icon集合

    /**
     * Shared by all fetch calls on the singleton and never reset here, so at most three retries
     * happen over the instance's lifetime.
     */
    private int retryCount;//重试次数


    /**
     * 获取单例
     */
    public static IconLibManager getInstance() {
        // Created lazily, with a second null check under the class lock so that concurrent first
        // callers get one instance.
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
     * 获取icon库资源包 （仅wifi下）
     */
    public void fetchIconLib() {
        //无WiFi，或者sd卡不可写
        if (!NetUtil.isWiFiActive() || !App.writeSDCard) {
            return;
        }
        // The URL is the manager base plus a fixed path, and the UI language is sent as an integer
        // string.
        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_and_logo_list";
        String language = UIUtil.getLanguageInt() + "";
        Call<IconLibBean> call = ApiProvider.getApi().fetchIconLib(url, language);
        call.enqueue(new BBCallback<IconLibBean>() {
            @Override
            public void onSuccess(Call<IconLibBean> call, Response<IconLibBean> response) {
                IconLibBean data = response.body();
                LogUtil.e(logTag, "data = " + new Gson().toJson(data));
                // Only status "1" counts as success, and other statuses are dropped without a
                // retry.
                if ("1".equals(data.getStatus())) {
                    onIconLibLoaded(data);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                LogUtil.e(logTag, "icon获取异常");
                //最多重试 3次
                if (retryCount < 3) {
                    // Each failure before the counter reaches 3 issues a new request: failures at
                    // counts 0, 1 and 2 retry, and the fourth failure stops.
                    fetchIconLib();
                }
                retryCount++;
            }
        });
    }


    /**
     * 获取到icon库数据后，按本地是否已有icon库分别处理
     *
     * @param data 服务端返回的icon库数据
     */
    private void onIconLibLoaded(IconLibBean data) {
        iconLibData = data.getData();
        // Read before the local check so that syncIconList and later saves compare against the
        // list stored on the last run.
        localIconListJson = IconStorage.getInstance().getLocalIconList();
        if (iconLibData != null && iconLibData.size() > 0) {
            serverIcons = iconLibData.get(0).getIconBeen();
            // hasLocalIcons may delete a sparse icon folder, which then sends this call to the
            // full zip download.
            if (hasLocalIcons()) {
                LogUtil.e(logTag, "有icon库");
                /**
                 * 1. 如果有本地 icon 库，则遍历本地 icon，进行升级操作
                 */
                syncIconList(serverIcons, localIconListJson);
            } else {
                LogUtil.e(logTag, "无icon库");
                /**
                 * 2. 如果无本地 icon 库，则重新下包，并保存 icon 库信息
                 */
                downloadLogoZip(iconLibData.get(0).getLogozip());
                // An empty string forces the server list to be written. This runs at once, because
                // the zip download and unzip happen on ThreadManager threads.
                saveIconList("");
            }

        }

    }

    /**
     * 是否有 iCon
     */
    private boolean hasLocalIcons() {
        if (!SDCardUtil.checkFileExist(C.Path.ICON_PATH)) {
            return false;
        }
        File icon = new File(C.Path.ICON_PATH);
        File[] files = icon.listFiles();
        // A missing listing or fewer than 100 entries counts as no library, e.g. 99 files wipes
        // the folder and returns false.
        if (files == null || files.length < 100) {//文件不足时清除文件后重新下载
            SDCardUtil.deleteDir4SDCard(C.Path.ICON_PATH);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 进行 icon 库版本比较
     *
     * @param serverList        服务端icon列表
     * @param localIconListJson 本地icon库信息
     */
    private void syncIconList(List<IconBean> serverList, String localIconListJson) {
        //文件夹中有icon文件，但无ilist文本
        if (TextUtils.isEmpty(localIconListJson)) {
            LogUtil.e(logTag, "本地有icon文件但无ilist文件");
            // Icon files with no stored list can't be compared, so the folder is wiped and the
            // full zip is fetched instead, and no list is saved on this path.
            SDCardUtil.deleteDir4SDCard(C.Path.ICON_PATH);
            downloadLogoZip(iconLibData.get(0).getLogozip());
            return;
        }
        List<IconBean> localList = new Gson().fromJson(localIconListJson, new TypeToken<LinkedList<IconBean>>() {
        }.getType());

        // Created before queueMissingIcons, which appends to it.
        pendingDownloads = new ArrayList<>();

        // Icons whose png is absent are queued first.
        queueMissingIcons(serverList);

        if (serverList != null && serverList.size() > 0) {
            for (IconBean serverIcon : serverList) {
                for (IconBean localIcon : localList) {
                    // Matching is by app key, so a server icon with no stored counterpart is
                    // queued only through the missing-png check.
                    if (!serverIcon.getAppKey().equals(localIcon.getAppKey())) {
                        continue;
                    }

                    String iconPath = C.Path.ICON_PATH + "/" + serverIcon.getAppKey() + ".png";
                    //sever版本与本地版本不一样，则进行下载,并且本地有icon文件，
                    if (!serverIcon.getUpdatetime().equals(localIcon.getUpdatetime()) && SDCardUtil.checkFileExist(iconPath)) {
                        pendingDownloads.add(serverIcon);
                        // Only the first stored entry with the same key is acted on.
                        break;
                    }
                }
            }
            LogUtil.e(logTag, "mDlList = " + pendingDownloads.size());
            //没东西需要进行下载
            if (null == pendingDownloads || pendingDownloads.size() == 0) {
                // When nothing needs fetching, the server list is still saved if it differs from
                // the stored JSON.
                saveIconList(localIconListJson);
                return;
            }
            // The queue starts only when its head has a logo path; otherwise nothing downloads and
            // no list is saved this round.
            if (pendingDownloads.get(0).getLogo() != null) {
                downloadNext();
            }
        }

    }

    /**
     * 移除无效的图片
     *
     * @param serverList
     */
    private void queueMissingIcons(List<IconBean> serverList) {
        //判断无效的图片 icon 集合不为空
        if (serverList != null && serverList.size() > 0) {
            for (IconBean serverIcon : serverList) {
                //icon 图片的目标下载位置
                String iconPath = C.Path.ICON_PATH + "/" + serverIcon.getAppKey();
                //判断图片是否不存在，不存在时队列加载图片
                if (!SDCardUtil.checkFileExist(iconPath + ".png")) {
                    pendingDownloads.add(serverIcon);
                }
                //判断是否有无效的图片,存在的话移除无效的图片
                if (SDCardUtil.checkFileExist(iconPath)) {
                    // A leftover file named with the bare key and no extension is removed, and the
                    // png itself is kept.
                    SDCardUtil.deleteFile4SDCard(iconPath);
                }
            }
        }
    }

    /**
     * 保存 icon 库信息
     *
     * @param oldIconListJson
     */
    private void saveIconList(String oldIconListJson) {

        if (serverIcons != null && serverIcons.size() > 0) {
            String iconListJson = new Gson().toJson(serverIcons);
            // Writes only when there is no prior list or its JSON text differs, so an unchanged
            // list is not rewritten.
            if (TextUtils.isEmpty(oldIconListJson) || !oldIconListJson.equals(iconListJson)) {
                IconStorage.getInstance().saveLocalIconList(iconListJson);
            }
        }
    }

    /**
     * 下载 iCon 文件
     */
    private void downloadIcon(IconBean item) {
        // A null entry is skipped by moving straight to the next queued icon.
        if (item == null) {
            downloadNext();
            return;
        }
        String url = UrlUtil.getUrl4ResourceUrl() + item.getLogo();

        LogUtil.e(logTag, "url = " + url);
        String filePath = DownloadManagerPao.getFilePath(url, null, item.getAppKey(), C.Path.ICON_PATH);
        DownloadManagerPao.startSimpleDownload(url, filePath, true, new DownloadListener() {
            @Override
            public void onCompleted(BaseDownloadInfo downloadInfo) {
                LogUtil.e(logTag, "下载成功" + " iconBean = " + item.getAppKey());
                // Success and failure both advance the queue, so a failed icon is not retried and
                // the chain keeps going.
                downloadNext();
            }


            @Override
            public void onFailed(BaseDownloadInfo downloadInfo, int errorCode, String errorMsg) {
                LogUtil.e(logTag, "下载失败" + " iconBean = " + item.getAppKey());
                downloadNext();
            }

            @Override
            public void onStart(BaseDownloadInfo downloadInfo) {

            }

            @Override
            public void onDownloading(BaseDownloadInfo downloadInfo) {

            }

            @Override
            public void onPause(BaseDownloadInfo downloadInfo) {

            }

        });
    }

    /**
     * 下载队列里的下一个icon
     */
    private void downloadNext() {
        // An empty queue ends the chain and saves the server list against the JSON read at load
        // time.
        if (pendingDownloads == null || pendingDownloads.size() == 0) {
            LogUtil.e(logTag, "下载完毕");
            saveIconList(localIconListJson);
            return;
        }
        // The head is removed before its download starts, so each icon is requested once per sync.
        IconBean next = pendingDownloads.get(0);
        pendingDownloads.remove(0);
        downloadIcon(next);
    }

    /**
     * 下载图标库资源包
     */
    private void downloadLogoZip(final String logoZip) {

        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                String url = UrlUtil.getUrl4ResourceUrl() + logoZip;
                //support zip only
                if (!url.endsWith(".zip")) {
                    // Paths that aren't zip files are dropped silently.
                    return;
                }
                // unzipIcons looks for the archive under this URL file name inside the icon
                // folder.
                final String fileZipName = StringUtil.getFileName(url);
                final String iconPath = C.Path.ICON_PATH;

                String filePath = DownloadManagerPao.getFilePath(url, null, null, iconPath);
                DownloadManagerPao.startSimpleDownload(url, filePath, true, new DownloadListener() {
                    @Override
                    public void onCompleted(BaseDownloadInfo downloadInfo) {
                        LogUtil.e(logTag, "zip 下载成功" + ",url = " + url);
                        // Unzipping runs on another thread and extracts into the icon folder
                        // itself.
                        unzipIcons(iconPath, fileZipName, new UpzipListener() {
                            @Override
                            public void success() {
                                LogUtil.e(logTag, "解压成功");
                            }

                            @Override
                            public void fail() {
                                LogUtil.e(logTag, "解压失败");
                                SDCardUtil.deleteFile4SDCard(iconPath);
                            }
                        });
                    }


                    @Override
                    public void onFailed(BaseDownloadInfo downloadInfo, int errorCode, String errorMsg) {
                        // A failed zip download is only logged and is not retried.
                        LogUtil.e(logTag, "下载失败");
                    }

                    @Override
                    public void onStart(BaseDownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onDownloading(BaseDownloadInfo downloadInfo) {

                    }

                    @Override
                    public void onPause(BaseDownloadInfo downloadInfo) {

                    }

                });

            }
        });


    }

    private void unzipIcons(final String dir, String zipName, final UpzipListener listener) {

        LogUtil.e(logTag, "upZip 解压 path = " + dir);
        final String zipPath = dir + "/" + zipName;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    ZipUtil.unzip(zipPath, dir);
                    // The zip is removed only when SD writing is allowed, and success is reported
                    // after that deletion.
                    if (App.writeSDCard) {
                        SDCardUtil.deleteFile4SDCard(zipPath);
                    }
                    listener.success();
                    LogUtil.e(logTag, "zip 删除");
                } catch (Exception e) {
                    // Any exception from unzipping or deleting the zip reports fail.
                    listener.fail();
                    LogUtil.e(logTag, e.toString());
                }
            }
        });

    }
}
