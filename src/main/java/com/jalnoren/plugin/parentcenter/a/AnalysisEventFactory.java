/*
 * Builds fixed lists of AnalysisBean events for one OpenAppBean: four download and install stages,
 * four stages tied to the describe text, and eight ad events. Each method fills one template bean,
 * clones it for the later stages and overrides only the fields that differ, with status "1" to "4"
 * marking the stage. Each method first offers the call to PatchProxy.proxy and returns that result
 * when it is supported. Otherwise a failure while building yields an empty list rather than a
 * partial one, since beans are added only after all are built.
 */
package com.jalnoren.plugin.parentcenter.a;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AnalysisEventFactory {

    public static final String sourceHash = "f93d79422f0c4fa98141f6485d35e958";
    /**
     * Handed to every PatchProxy.proxy call here; a supported result replaces the method's own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns four beans sharing apiTag "2", one str1 value and one str3, while str2 names each
     * stage: download, download done, install requested, install done. Example: adId "77" and
     * appKey "k1" give str3 "77_k1" on all four.
     */
    public static List<AnalysisBean> downloadEvents(OpenAppBean openAppBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{openAppBean}, null, changeQuickRedirect, true, "do(OpenAppBean)", new Class[]{OpenAppBean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Created outside the try so the catch path can still return it; a null openAppBean throws
        // at the field reads and ends up here as an empty list.
        List<AnalysisBean> eventList = new ArrayList<>();
        try {
            AnalysisBean bean = new AnalysisBean();

            bean.status = "1";
            bean.apiTag = "2";
            bean.str1 = "9A85EDA9244177464CA97538205B7C09";
            bean.str2 = "下载apk";
            bean.str3 = openAppBean.adId + "_" + openAppBean.appKey;

            // Only status and str2 are overridden; every other field is whatever bean.clone()
            // returns with.
            AnalysisBean bean2 = bean.clone();
            bean2.status = "2";
            bean2.str2 = "下载apk完成";

            AnalysisBean bean3 = bean.clone();
            bean3.status = "3";
            bean3.str2 = "请求安装apk";

            AnalysisBean bean4 = bean.clone();
            bean4.status = "4";
            bean4.str2 = "安装apk完成";

            eventList.add(bean);
            eventList.add(bean2);
            eventList.add(bean3);
            eventList.add(bean4);
            return eventList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventList;
    }

    /**
     * Four beans where str2 holds describe and str3 the adId, but each stage gets its own str1
     * instead of sharing one.
     */
    public static List<AnalysisBean> describeEvents(OpenAppBean openAppBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{openAppBean}, null, changeQuickRedirect, true, "if(OpenAppBean)", new Class[]{OpenAppBean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<AnalysisBean> eventList = new ArrayList<>();
        try {
            AnalysisBean bean = new AnalysisBean();
            bean.status = "1";
            bean.apiTag = "2";
            bean.str1 = "47bc5f5a68794230b2951bc2becb7da4";
            bean.str2 = openAppBean.describe;
            bean.str3 = openAppBean.adId;

            AnalysisBean bean2 = bean.clone();
            bean2.status = "2";
            bean2.str1 = "ae74ab1a57ff43e78195b5c93089ec61";

            AnalysisBean bean3 = bean.clone();
            bean3.status = "3";
            bean3.str1 = "14064e42231447ea9bb53c75c4d309e4";

            AnalysisBean bean4 = bean.clone();
            bean4.status = "4";
            bean4.str1 = "d216e70441ed4889b127cba5a53abeee";

            eventList.add(bean);
            eventList.add(bean2);
            eventList.add(bean3);
            eventList.add(bean4);
            return eventList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventList;
    }


    /**
     * Eight beans, two per status "1" to "4": the first of each pair has apiTag "1" and its clone
     * apiTag "3", and each status has its own str1. str2 holds the adId, and str3 is never set
     * here.
     */
    public static List<AnalysisBean> adEvents(OpenAppBean openAppBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{openAppBean}, null, changeQuickRedirect, true, "for(OpenAppBean)", new Class[]{OpenAppBean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<AnalysisBean> eventList = new ArrayList<>();
        try {
            AnalysisBean bean = new AnalysisBean();
            bean.status = "1";
            bean.apiTag = "1";
            bean.str1 = "CD5F7EAA694DDD5067695067E9C890D9";
            bean.str2 = openAppBean.adId;

            AnalysisBean bean2 = bean.clone();
            bean2.apiTag = "3";


            AnalysisBean bean3 = bean.clone();
            bean3.status = "2";
            bean3.str1 = "C74D1139D51F0BDD27A3EDCC11A36529";

            // Cloned from bean3, not bean, so it keeps status "2" and bean3's str1 and differs
            // only in apiTag.
            AnalysisBean bean4 = bean3.clone();
            bean4.apiTag = "3";

            AnalysisBean bean5 = bean.clone();
            bean5.status = "3";
            bean5.str1 = "A8D5B9855138B4FA329A3596CE14FDB1";

            AnalysisBean bean6 = bean5.clone();
            bean6.apiTag = "3";


            AnalysisBean bean7 = bean.clone();
            bean7.status = "4";
            bean7.str1 = "EE15E6B95E5E8B62BD124CE208FFD38E";

            AnalysisBean bean8 = bean7.clone();
            bean8.apiTag = "3";


            eventList.add(bean);
            eventList.add(bean2);
            eventList.add(bean3);
            eventList.add(bean4);
            eventList.add(bean5);
            eventList.add(bean6);
            eventList.add(bean7);
            eventList.add(bean8);

            return eventList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventList;
    }
}
