/*
 * Routes ad work for several slots, each named by a numeric type code string, to one lazily
 * created handler per slot, kept in fields of a single shared instance. Server data enters through
 * handleDomesticData or handleType. It then passes through dispatchByType to a per-slot load
 * method, which checks a switch in AdManagerPao and, for three slots, whether a plugin exists,
 * before handing the bean to that slot's handler. getDataByType later reads a handler's locally
 * stored data back as a string. openStartUpAd, dispatchReport and reportBanner use handlers that
 * an earlier load or read created. Five handlers are created once and kept, while the infix and
 * paster handlers are replaced on every load.
 */
package com.jalnoren.plugin.wemedia.ads;

import android.text.TextUtils;

import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.wemedia.ad.BannerAdHandler;
import com.jalnoren.plugin.wemedia.ad.InfixAdHandler;
import com.jalnoren.plugin.wemedia.ad.MvAdHandler;
import com.jalnoren.plugin.wemedia.ad.MvAdLoader;
import com.jalnoren.plugin.wemedia.ad.ShutdownAdLoader;
import com.jalnoren.plugin.wemedia.ad.StartupAdLoader;
import com.jalnoren.plugin.wemedia.ad.WelcomeAdLoader;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.BusinessAdUtil;

/**
 * Only one instance exists, so the handler fields and the province and city values are shared by
 * every caller of getInstance.
 */
public class WeMediaAdManager {
    /**
     * 中国省
     */
    public String province;
    /**
     * 中国市
     */
    public String city;

    /**
     * Each handler field stays null until its init, reset or get method first runs; the callback
     * methods below read these fields as they stand.
     */
    private StartupAdLoader startUpHelper;
    private WelcomeAdLoader welcomeHelper;
    private MvAdHandler pasterHelper;
    private MvAdLoader mvHelper;
    private InfixAdHandler parentCenterHelper;
    private ShutdownAdLoader mediaShutDownHelper;
    private BannerAdHandler bannerHelper;
    /**
     * Set on the first handleDomesticData call and never cleared, so province and city keep the
     * values read at that moment.
     */
    private boolean dataLoaded;

    private WeMediaAdManager() {
    }

    /**
     * The JVM initializes this holder class only on first access, which creates the instance
     * lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final WeMediaAdManager instance = new WeMediaAdManager();
    }

    public synchronized static WeMediaAdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 根据类型分发获取本地json数据
     *
     * @param adType 广告类型
     */
    public String getDataByType(String adType) {
        String resultData;
        // A switch on a String calls hashCode, so adType must not be null here; for example "16"
        // creates the paster handler if needed and returns its local data, while an unknown code
        // returns an empty string.
        switch (adType) {
            case "1":
                //启动广告
                resultData = getStartUpData();

                break;
            case "2":

                //退出广告
                resultData = getMediaShutDownData();
                break;
            case "3":
                //小贴片
                resultData = getParentCenterData();
                break;

            case "4":
                //欢迎语媒体预加载
                resultData = getWelcomeData();
                break;
            case "17":
                //banner页面
                resultData = getBannerData();
                break;
            case "16":
                //贴片
                resultData = getPasterData();
                break;
            case "22":
                //织梦独占
                resultData = getMvData();
                break;
            case "14":
                //将空数据传递给WebView
                resultData = getEmptyData();
            default:
                resultData = "";
                break;
        }
        return resultData;
    }

    /**
     * 处理类型数据，"0"表示请求所有类型
     *
     * @param adType 广告类型
     */
    public void handleType(String adType) {
        // TextUtils.equals accepts null, so any value other than "0", null included, is dispatched
        // with no bean; only "0" loads every slot.
        if (!TextUtils.equals("0", adType)) {
            dispatchByType(null, adType);
        } else {
            loadAllTypes();
        }
    }

    /**
     * 请求所有类型数据
     */
    private void loadAllTypes() {
        // Each load checks its own switch and plugin, so disabled slots are skipped without
        // affecting the others.
        loadStartUpAd(null);
        loadMediaShutDownAd(null);
        loadParentCenterAd(null);
        loadWelcomeAd(null);
        loadMvAd(null);
        loadPasterAd(null);
        loadBannerAd(null);
    }

    /**
     * 处理服务端不同类型数据
     */
    public void handleDomesticData(DomesticDataBean adBean, String adType) {
        // The location is read only once, before the first dispatch, so handlers that run
        // afterwards can read it from the public fields.
        if (!dataLoaded) {
            //仅仅调用一次
            dataLoaded = true;
            province = BusinessAdUtil.getProvinceData();
            city = BusinessAdUtil.getCityData();
        }
        dispatchByType(adBean, adType);
    }

    /**
     * 根据adType分发数据
     */
    private void dispatchByType(DomesticDataBean adBean, String adType) {
        // Types "14", unknown codes and null fall to default and load nothing; "14" only exists on
        // the read side in getDataByType.
        switch (adType == null ? "" : adType) {
            case "1":
                loadStartUpAd(adBean);
                break;
            case "2":
                loadMediaShutDownAd(adBean);
                break;
            case "3":
                loadParentCenterAd(adBean);
                break;
            case "4":
                loadWelcomeAd(adBean);
                break;
            case "22":
                loadMvAd(adBean);
                break;
            case "16":
                loadPasterAd(adBean);
                break;
            case "17":
                loadBannerAd(adBean);
                break;
            default:
                break;
        }
    }

    /**
     * 把数据加载到启动中
     */
    private void loadStartUpAd(DomesticDataBean adBean) {
        // The switch is checked before the handler is created, so when the slot is off nothing is
        // created here and getStartUpData creates the handler on its own later.
        if (AdManagerPao.isStartUpOpen()) {
            initStartUp();
            startUpHelper.handleDomesticData(adBean);
        }
    }

    /**
     * 把数据加载到退出中
     */
    private void loadMediaShutDownAd(DomesticDataBean adBean) {
        if (AdManagerPao.isMediaShutDownOpen()) {
            initMediaShutDown();
            mediaShutDownHelper.handleDomesticData(adBean);
        }
    }

    /**
     * 把数据加载到家长中心
     */
    private void loadParentCenterAd(DomesticDataBean adBean) {
        // Needs both the ParentCenter plugin and the infix switch, and each load then replaces the
        // handler with a new one.
        if (PluginManager.get().checkPluginIsExist("ParentCenter")) {
            //如果存在这个插件则进行初始化
            if (AdManagerPao.isInfixOpen()) {
                resetParentCenter();
                parentCenterHelper.handleDomesticData(adBean);
            }
        }
    }

    /**
     * 把数据加载到欢迎语
     */
    private void loadWelcomeAd(DomesticDataBean adBean) {
        if (AdManagerPao.isMediaWelcomReOpen()) {
            initWelcome();
            welcomeHelper.handleDomesticData(adBean);
        }
    }

    /**
     * 把数据加载到织梦独占
     */
    private void loadMvAd(DomesticDataBean adBean) {
        // Both the MV slot and the paster slot require the VideoOl plugin in addition to their own
        // switch.
        if (PluginManager.get().checkPluginIsExist("VideoOl")) {
            if (AdManagerPao.isMediaMvReOpen()) {
                initMv();
                mvHelper.handleDomesticData(adBean);
            }
        }
    }

    /**
     * 把数据加载到贴片
     */
    private void loadPasterAd(DomesticDataBean adBean) {
        if (PluginManager.get().checkPluginIsExist("VideoOl")) {
            if (AdManagerPao.isAdMvPasterOpen()) {
                // A new paster handler is created for every load, so it only ever sees the bean
                // from the latest dispatch.
                resetPaster();
                pasterHelper.handleDomesticData(adBean);
            }
        }
    }

    /**
     * 把数据加载到横幅
     */
    private void loadBannerAd(DomesticDataBean adBean) {
        if (AdManagerPao.isBannerOpen()) {
            initBanner();
            bannerHelper.handleDomesticData(adBean);
        }
    }

    //以下是getxxxData方法

    private String getWelcomeData() {
        initWelcome();
        return welcomeHelper.getLocalAdData();
    }

    private String getMvData() {
        initMv();
        return mvHelper.getLocalAdData();
    }

    private String getPasterData() {
        // Unlike resetPaster, this creates a handler only when none exists, so it reads from the
        // handler of the last load if there is one.
        if (pasterHelper == null) {
            pasterHelper = new MvAdHandler();
        }
        return pasterHelper.getLocalAdData();
    }

    private String getBannerData() {
        initBanner();
        return bannerHelper.getLocalAdData();
    }

    private String getMediaShutDownData() {
        initMediaShutDown();
        return mediaShutDownHelper.getLocalAdData();
    }

    private String getStartUpData() {
        initStartUp();
        return startUpHelper.getLocalAdData();
    }

    private String getParentCenterData() {
        // Like getPasterData, this reuses the handler left by the last loadParentCenterAd and
        // creates one only if none exists.
        if (parentCenterHelper == null) {
            parentCenterHelper = new InfixAdHandler();
        }
        return parentCenterHelper.getLocalAdData();
    }

    private String getEmptyData() {
        return "";
    }

    //以下是各种回调方法

    /**
     * 调用本地的启动广告
     */
    public void openStartUpAd(String adType) {
        // Nothing opens unless the code is exactly "1" and a startup handler already exists from
        // an earlier load or read.
        if (TextUtils.equals("1", adType)) {
            if (startUpHelper != null) {
                openWebViewAd("1", startUpHelper.getOpenUrl(),
                        startUpHelper.getAdId(), startUpHelper.getSystemBrowser());
            }
        }
    }

    /**
     * 打开本地广告webView
     */
    private void openWebViewAd(String adType, String html, String url, String systemBrowser) {
        BBAdSystemPao.openAdWebView(adType, html, url, systemBrowser);
    }

    /**
     * 根据类型分发上报
     */
    public void dispatchReport(String adType, String updateTime, String showNums) {
        // The slot code is the second underscore-separated piece; for example "x_22" splits into
        // ["x", "22"] and goes to mvHelper. A value without an underscore returns early, and codes
        // other than 1, 2, 3, 4 and 22 are ignored, including 16 and 17.
        String[] temp = adType.split("_");
        if (temp.length < 2) {
            return;
        }
        String singleCode = temp[1];
        if (TextUtils.equals("1", singleCode)) {
            startUpHelper.checkAndUpdateBlack(adType, updateTime, showNums);
        } else if (TextUtils.equals("2", singleCode)) {
            mediaShutDownHelper.checkAndUpdateBlack(adType, updateTime, showNums);
        } else if (TextUtils.equals("3", singleCode)) {
            parentCenterHelper.checkAndUpdateBlack(adType, updateTime, showNums);
        } else if (TextUtils.equals("4", singleCode)) {
            welcomeHelper.checkAndUpdateBlack(adType, updateTime, showNums);
        } else if (TextUtils.equals("22", singleCode)) {
            mvHelper.checkAndUpdateBlack(adType, updateTime, showNums);
        }
    }

    /**
     * banner位置的上报
     */
    public void reportBanner(String adType, String ident, String showNum, String updateTime) {
        // Banner reports use the bare code "17" and an ident per shown item, rather than the
        // underscore form that dispatchReport parses.
        if (TextUtils.equals("17", adType)) {
            bannerHelper.addShowNum(ident, showNum, updateTime);
        }
    }

    //以下是初始化各个代理

    private void initStartUp() {
        if (startUpHelper == null) {
            startUpHelper = new StartupAdLoader();
        }
    }

    private void initMediaShutDown() {
        if (mediaShutDownHelper == null) {
            mediaShutDownHelper = new ShutdownAdLoader();
        }
    }

    /**
     * Whatever handler existed before, the field always ends up holding a freshly constructed
     * InfixAdHandler.
     */
    private void resetParentCenter() {
        if (parentCenterHelper != null) {
            parentCenterHelper = null;
        }
        parentCenterHelper = new InfixAdHandler();
    }

    private void initWelcome() {
        if (welcomeHelper == null) {
            welcomeHelper = new WelcomeAdLoader();
        }
    }

    private void initMv() {
        if (mvHelper == null) {
            mvHelper = new MvAdLoader();
        }
    }

    /**
     * Whatever handler existed before, the field always ends up holding a freshly constructed
     * MvAdHandler.
     */
    private void resetPaster() {
        if (pasterHelper != null) {
            pasterHelper = null;
        }
        pasterHelper = new MvAdHandler();
    }

    private void initBanner() {
        if (bannerHelper == null) {
            bannerHelper = new BannerAdHandler();
        }
    }

    /**
     * 根据类型获取welcome广告位的兜底数据
     */
    public String getWelcomeDataByCode(String adType) {
        String data;
        // Only "4" yields fallback data, taken from the welcome handler and created on demand.
        // Other codes give an empty string, and a null code throws, as in getDataByType.
        switch (adType) {
            case "4":
                initWelcome();
                data = welcomeHelper.getEmptyValue();
                break;
            default:
                data = "";
                break;
        }
        return data;
    }

}
