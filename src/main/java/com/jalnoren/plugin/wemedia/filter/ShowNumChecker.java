/*
 * Helpers for per-app display counts: pick installed apps that may be shown, create a fresh count
 * record, and check whether every such app has reached a target count. Counts are stored as
 * strings in ShowNumBean and converted with IntegerUtil before comparison.
 */
package com.jalnoren.plugin.wemedia.filter;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.wemedia.bean.ShowNumBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowNumChecker {

    /**
     * desc:获得已安装的应用列表
     */
    public static List<String> filterInstalledApps(List<String> needShowNumAppList) {
        List<String> appList = new ArrayList<>();
        for (String appKey : needShowNumAppList) {
            // Skips empty keys, apps whose icon is not complete, the host app itself, and apps
            // that are not installed; the input order is kept.
            if (TextUtils.isEmpty(appKey) || !PathUtil.iconIsComplete(appKey)
                    || TextUtils.equals(appKey, App.get().packName)
                    || !ApkUtil.isInstalled(appKey)) {
                continue;
            }
            appList.add(appKey);
        }
        return appList;
    }

    /**
     * desc   : 创建新的showNumBean
     */
    public static ShowNumBean createShowNumBean(String appKey, String apkType) {
        ShowNumBean showNumBean = new ShowNumBean();
        showNumBean.setAppKey(appKey);
        // A new record starts its count at one, stored as a string.
        showNumBean.setCurShowNum("1");
        showNumBean.setLocalApkType(apkType);
        return showNumBean;
    }

    /**
     * desc   :
     * 是否达到目标展示次数
     */
    public static boolean isShowNumReached(List<String> needShownAppList, List<ShowNumBean> showNumBeans, int targetShowNum) {
        // Nothing to show counts as reached; apps to show but no records counts as not reached.
        if (needShownAppList == null || needShownAppList.size() == 0) {
            return true;
        } else {
            if (showNumBeans == null || showNumBeans.size() == 0) {
                return false;
            } else {
                for (String appKey : needShownAppList) {
                    // Apps whose icon is incomplete are left out of the check.
                    if (!PathUtil.iconIsComplete(appKey)) {
                        continue;
                    }
                    boolean inList = false;
                    // Every record matching the key is checked, e.g. a target of 3 and a count of
                    // "2" gives false; an app with no record also gives false.
                    for (ShowNumBean showNumBean : showNumBeans) {
                        if (TextUtils.equals(appKey, showNumBean.getAppKey())) {
                            inList = true;
                            if (IntegerUtil.str2Int(showNumBean.getCurShowNum()) < targetShowNum) {
                                LogUtil.e("本地数据", "in list appKey = " + appKey);
                                return false;
                            }
                        }
                    }
                    if (!inList) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

}
