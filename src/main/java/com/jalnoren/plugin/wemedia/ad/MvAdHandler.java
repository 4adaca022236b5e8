/*
 * Serves MV-screen ads whose materials come as a zip package. When the MV paster switch is on and
 * ApkUtil does not report a domestic-channel international app, assembly keeps the filtered server
 * ad list, and prepareAssembleList filters it without checking a switch. needsDownload is true
 * unless every material file is present and no update is pending. startDownload fetches the zip,
 * unzips it, records the local time and moves on to the next ad; a failed download also moves on.
 * getFirstAvailableAd returns the first in-time, showable, material-ready entry that still has
 * materials left after dropping download-type ones whose app is installed. It serializes that
 * entry as a LocalADBean that points at its save folder.
 */
package com.jalnoren.plugin.wemedia.ad;

import android.text.TextUtils;

import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.bean.LocalADBean;
import com.jalnoren.bean.MaterialBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugin.wemedia.filter.AdFilterUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

/**
 * Description : MV广告
 */
public class MvAdHandler extends AdListLoader {
    public MvAdHandler() {
        logTag = "mv界面广告";
        sourceId = "mv/";
        super.init("16");
    }

    @Override
    public void assembleFromBean(DomesticDataBean bean) {
        if (AdManagerPao.isAdMvPasterOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            // 同内嵌
            // 过滤无效数据,将有效数据放到adList中
            adList = filterValidAds(bean.getAd());
        }
    }

    @Override
    public void prepareAssembleList() {
        // 过滤试玩广告及崩溃
        filterAdList();
    }

    // 需要下载
    @Override
    public void startDownload(AdDetailBean bean) {
        // onStart does nothing; all work happens in onSuccess and onFail.
        downloadZip(bean, bean.getAdZip(), new DownloadCallback() {
            @Override
            public void onStart(AdDetailBean bean) {

            }

            @Override
            public void onSuccess(AdDetailBean bean, BaseDownloadInfo info) {
                LogUtil.e(logTag, "info.path ==" + info.getFilePath());
                // 执行解压
                unzipAd(info.getFilePath(), bean, new LoadCallback() {
                    @Override
                    public void onLoad(AdDetailBean unzippedBean) {
                        LogUtil.e(logTag, "解压成功");
                        // 设置下载流程缓存库存限额和缓存限额时间记录
                        saveLocalTime(unzippedBean);
                        // 下载下一个广告
                        nextDownloadAd();
                    }
                });
            }

            @Override
            public void onFail(AdDetailBean bean, BaseDownloadInfo info) {
                // 下载下一个广告
                nextDownloadAd();
            }
        });
    }

    /**
     * 判断广告文件是否已准备好，如果准备了但还需要更新，就删除旧的压缩包及解压后的文件，申请重新下载资源包
     */
    private boolean isMaterialReady(AdDetailBean bean) {
        // Both checks run before the && is evaluated, so checkAndClearOld runs even when files are
        // missing. Any exception yields false, which makes needsDownload return true.
        try {
            // 判断文件是否存在
            boolean exists = checkMaterials(bean);
            // 是否需要更新
            boolean updated = checkAndClearOld(bean);
            // 已存在且不需要更新时即为已准备好
            return exists && !updated;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断资源文件是否存在(MV广告)
     */
    private boolean checkMaterials(AdDetailBean bean) {
        List<MaterialBean> materialList = bean.getMvMaterialList();
        // A null or empty material list counts as not ready, so such an ad always needs a
        // download.
        if (materialList != null && materialList.size() > 0) {
            for (MaterialBean materialBean : materialList) {
                if (!checkMaterialFile(bean, materialBean)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean checkMaterialFile(AdDetailBean bean, MaterialBean materialBean) {
        String path = "";
        // The position picks the subfolder. For example, position "2" with fileName "a.png,b.png"
        // checks getSaveDir(bean)/pause_paster/a.png and then .../b.png, and any position other
        // than "1" or "2" maps to bg_paster.
        if ("1".equals(materialBean.getPosition())) {
            path = "pre_paster";
        } else if ("2".equals(materialBean.getPosition())) {
            path = "pause_paster";
        } else {
            path = "bg_paster";
        }

        String folderPath = getSaveDir(bean) + "/" + path;
        String fileNames = materialBean.getFileName();
        // An empty fileName checks nothing and counts as present.
        if (!TextUtils.isEmpty(fileNames)) {
            String[] fileNameList = fileNames.split(",");
            for (String fileName : fileNameList) {
                String filePath = folderPath + "/" + fileName;
                LogUtil.e(logTag, "filePath = " + filePath);
                boolean fileExist = BBFileUtil.checkFile(filePath);
                if (!fileExist) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean needsDownload(AdDetailBean bean) {
        return !isMaterialReady(bean);
    }

    @Override
    public String getLocalAdData() {
        if (AdManagerPao.isAdMvPasterOpen()) {
            String adData = getStoredAdData();
            LogUtil.e(logTag, "getADData === " + adData);
            if (!TextUtils.isEmpty(adData)) {
                return adData;
            }
        }
        return "";
    }

    /**
     * 获取SharedPreferences数据
     */
    private String getStoredAdData() {
        String localData = getPrivateData(adKey);
        if (!TextUtils.isEmpty(localData)) {
            return localData;
        } else {
            return "";
        }
    }

    @Override
    public boolean hasImage(AdDetailBean bean) {
        // For this handler, having an image means having a zip address.
        return !TextUtils.isEmpty(bean.getAdZip());
    }


    @Override
    public String getFirstAvailableAd(String jsonStr) {
        List<AdDetailBean> jsonList = new Gson().fromJson(jsonStr, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        for (AdDetailBean bean : jsonList) {
            // 是否在投放档期
            boolean isCurrent = AdFilterUtil.isInTime(bean);
            // isMaterialReady can delete outdated files as a side effect of this check.
            if (isCurrent && isAdShowable(bean) && isMaterialReady(bean)) {
                List<MaterialBean> materialBeanList = bean.getMvMaterialList();
                if (materialBeanList != null && materialBeanList.size() > 0) {
                    // The removal works on the list returned by getMvMaterialList from the freshly
                    // parsed JSON; the stored JSON text itself is not changed.
                    Iterator<MaterialBean> iterator = materialBeanList.iterator();
                    while (iterator.hasNext()) {
                        MaterialBean materialBean = iterator.next();
                        // 需要下载的广告，排除已经安装的
                        if (BusinessAdUtil.isDownloadAction(materialBean.getOpenType()) && ApkUtil.isInstalled(materialBean.getAppKey())) {
                            iterator.remove();
                        }
                    }
                }
                // For example, if two materials are both download-type and both apps are
                // installed, both are removed, the size becomes 0, and the scan moves on to the
                // next bean.
                if (materialBeanList != null && materialBeanList.size() > 0) {
                    updateShowNum(bean);
                    return toAdJson(bean);
                }
            }
        }
        return "";
    }

    @Override
    public String toAdJson(AdDetailBean bean) {
        LocalADBean localADBean = new LocalADBean();
        localADBean.setAdType(bean.getAdType());
        // The folder path comes from getSaveDir, the same base that checkMaterialFile checks files
        // under.
        localADBean.setFolderPath(getSaveDir(bean));
        localADBean.setVertiserId(bean.getVertiserId());
        localADBean.setAdId(bean.getId());
        localADBean.setMvMaterialList(bean.getMvMaterialList());
        localADBean.setShowMark(bean.getShowMark());
        String json = new Gson().toJson(localADBean);
        LogUtil.e("str = " + json);
        return json;
    }

    @Override
    public void endRequestAdList() {
        super.endRequestAdList();
        // The requested flag is cleared after the base cleanup, so that a new request can start.
        requested = false;
    }
}
