/*
 * Looks up the device's province and city from an IP service and stores them, asking again only
 * when region data is missing or the stored request date differs from DateUtil.getCurDate.
 * requestIpInfo checks the network and shouldRequestIp, then posts asynchronously. A success with
 * status 1 passes the data list to saveRegionInfo, which adds administrative suffixes, saves the
 * names through BusinessAdUtil and writes the current date into both the key chain and shared
 * preferences. Failed or rejected requests store no date, so the next call asks again.
 */
package com.jalnoren.plugin.admanager.config;

import android.text.TextUtils;

import com.jalnoren.plugin.admanager.api.AdServiceHolder;
import com.jalnoren.plugin.admanager.bean.IpBean;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description：根据IP获取所在地信息
 */
public class IpRegionLoader {

    private static final int MAX_REQUEST_COUNT = 5;

    /**
     * Key for the date of the last saved result, used in both the key chain and shared
     * preferences.
     */
    private static final String REQUEST_TIME_KEY = "ip_request_time";

    public static void requestIpInfo() {
        //没网络的话就不要请求了
        if (!NetUtil.isNetActive()) {
            return;
        }
        if (!shouldRequestIp()) {
            return;
        }
        AdServiceHolder.getAdService().postIp(UrlUtil.getIpUrl())
                .enqueue(new BBCallback<IpBean>() {

                    @Override
                    public void onSuccess(Call<IpBean> call, Response<IpBean> response) throws Exception {
                        try {
                            IpBean bean = response.body();
                            LogUtil.e("IP = " + new Gson().toJson(bean));
                            // Status is compared as text against "1"; a null body makes getStatus
                            // throw, the catch absorbs it and nothing is saved.
                            if (TextUtils.equals("1", "" + bean.getStatus())) {
                                saveRegionInfo(bean.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored and no date is stored, so the next requestIpInfo call
                    // requests again.
                    @Override
                    public void onFail(String failMessage) throws Exception {
                    }
                });
    }


    /**
     * 处理数据保存地域信息
     */
    private static void saveRegionInfo(List<String> strings) {
        // Only a list of exactly five entries is used, and of those only entries 1 and 2 are read,
        // as province and city.
        if (strings == null || strings.size() != 5) {
            return;
        }
        //省份
        String province = strings.get(1);
        //市
        String city = strings.get(2);

        // Stored names get the full administrative suffix. For example, "广东" becomes "广东省" and
        // "深圳" becomes "深圳市". Autonomous regions get their own suffix and keep the city unchanged;
        // municipalities get "市" on both.
        // Hong Kong, Macau and Taiwan keep the province and replace the city with "undefine", so
        // hasRegionData still sees a non-empty city.
        switch (province) {
            case "内蒙古":
                province = "内蒙古自治区";
                break;
            case "新疆":
                province = "新疆维吾尔自治区";
                break;
            case "西藏":
                province = "西藏自治区";
                break;
            case "广西":
                province = "广西壮族自治区";
                break;
            case "宁夏":
                province = "宁夏回族自治区";
                break;
            case "北京":
            case "天津":
            case "上海":
            case "重庆":
                province = province + "市";
                // An empty city stays empty here, so hasRegionData stays false and the next call
                // requests again.
                city = TextUtils.isEmpty(city) ? city : city + "市";
                break;
            case "香港":
                city = "undefine";
                break;
            case "澳门":
                city = "undefine";
                break;
            case "台湾":
                city = "undefine";
                break;
            default:
                // Empty names stay empty, e.g. province "湖北" with city "" saves "湖北省" and "",
                // which again triggers a request next time.
                if (!TextUtils.isEmpty(province)) {
                    province = province + "省";
                }
                if (!TextUtils.isEmpty(city)) {
                    city = city + "市";
                }
                break;
        }
        //保存地域信息
        BusinessAdUtil.setProvinceData(province);
        BusinessAdUtil.setCityData(city);

        //记录请求时间
        KeyChainUtil.get().setKeyChain(REQUEST_TIME_KEY, DateUtil.getCurDate());
        SpUtil.putString(REQUEST_TIME_KEY, DateUtil.getCurDate());
    }

    private static boolean shouldRequestIp() {
        //没有地域信息需要请求
        if (!hasRegionData()) {
            return true;
        }

        //判断保存的时间
        String timeStamp = KeyChainUtil.get().getKeyChain(REQUEST_TIME_KEY);
        if (TextUtils.isEmpty(timeStamp)) {
            timeStamp = SpUtil.getString(REQUEST_TIME_KEY, "");
        }
        if (TextUtils.isEmpty(timeStamp)) {
            return true;
        }
        // With region data and a stored date present, a request is made only when that date
        // differs from today's, e.g. after a day change.
        return !TextUtils.equals(timeStamp, DateUtil.getCurDate());
    }

    /**
     * Both province and city must be non-empty; the "undefine" city set for some regions satisfies
     * this check.
     */
    private static boolean hasRegionData() {
        if (TextUtils.isEmpty(BusinessAdUtil.getProvinceData())) {
            return false;
        }
        if (TextUtils.isEmpty(BusinessAdUtil.getCityData())) {
            return false;
        }
        return true;
    }
}
