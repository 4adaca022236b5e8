/*
 * Static helpers that turn blacklist data into values callers use: blacklist strings with "0" in
 * place of empty, a de-duplicated ident list, and a yes/no check over a list of ads. Blacklist
 * strings come from the BlackListManager singleton, and ad checks combine ident membership with
 * AdFilterUtil's install and time checks.
 */
package com.jalnoren.plugin.wemedia.filter;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.plugin.wemedia.bean.BlackAppBean;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppFilter {

    /**
     * desc:默认黑名单，为空时返回"0"
     */
    public static String getDefaultBlackListOrZero(String key) {
        // A null or empty value from the manager becomes "0", so callers always get a non-empty
        // string; the two methods below follow the same rule.
        String defaultBlackList = BlackListManager.getInstance().getDefaultBlackList(key);
        return TextUtils.isEmpty(defaultBlackList) ? "0" : defaultBlackList;
    }

    /**
     * desc:通用黑名单，为空时返回"0"
     */
    public static String getCommonBlackListOrZero(String key) {
        String commonBlackList = BlackListManager.getInstance().getCommonBlackList(key);
        return TextUtils.isEmpty(commonBlackList) ? "0" : commonBlackList;
    }

    /**
     * desc:算法推荐黑名单，为空时返回"0"
     */
    public static String getAlgorithmBlackListOrZero(String key) {
        String algorithmBlackList = BlackListManager.getInstance().getAlgorithmBlackList(key);
        return TextUtils.isEmpty(algorithmBlackList) ? "0" : algorithmBlackList;
    }

    /**
     * desc   :
     * 提取出应用列表中的ident
     */
    public static List<String> getBlackAppIdents(List<BlackAppBean> blackAppBeans) {
        // Returns null, not an empty list, both for null or empty input and when no bean carries a
        // non-empty ident.
        if (blackAppBeans == null || blackAppBeans.size() == 0) {
            return null;
        }

        List<String> listAll = new ArrayList<>();
        for (BlackAppBean blackAppBean : blackAppBeans) {
            if (!TextUtils.isEmpty(blackAppBean.getIdent())) {
                listAll.add(blackAppBean.getIdent());
            }
        }
        if (listAll.size() == 0) {
            return null;
        }

        // Keeps the first occurrence of each ident in order, e.g. ["a","b","a"] gives ["a","b"];
        // the frequency call scans the growing list each time, so cost is quadratic.
        List<String> list = new ArrayList<>();
        for (String ident : listAll) {
            if (Collections.frequency(list, ident) < 1) {
                list.add(ident);
            }
        }
        return list;
    }

    /**
     * desc   : 广告过滤
     */
    public static boolean canShowAds(List<AdDetailBean> adList, List<String> blackIdents) {
        // No ads gives true; ads with no blacklist idents gives false.
        if (adList == null || adList.size() == 0) {
            return true;
        } else {
            if (blackIdents == null || blackIdents.size() == 0) {
                return false;
            } else {
                // The host app's own ad is skipped; the method returns false at the first other ad
                // that isAdAllowed accepts, and true when none is accepted.
                for (AdDetailBean ad : adList) {
                    // 当前应用
                    if (TextUtils.equals(App.get().packName, AdFilterUtil.getAdKey(ad))) {
                        continue;
                    }
                    if (isAdAllowed(blackIdents, ad)) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * desc   :
     * 判断广告是否可显示
     */
    private static boolean isAdAllowed(List<String> blackIdents, AdDetailBean ad) {
        // All three conditions must hold; evaluation stops at the first false one, so the install
        // and time checks run only for idents not in the list.
        return !blackIdents.contains(ad.getIdent()) // 不在黑名单
                && AdFilterUtil.isNotInstalled(AdFilterUtil.getAdKey(ad)) // 未安装
                && AdFilterUtil.isInTime(ad); // 在广告周期
    }

}
