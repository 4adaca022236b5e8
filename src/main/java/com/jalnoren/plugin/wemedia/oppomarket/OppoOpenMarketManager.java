/*
 * Supplies a JSON list of OPPO market apps and refreshes it from a server at most once per
 * successful request date. getJson serves the in-memory copy, else the decrypted cache file, else
 * a bundled asset of the same name. request takes the current date and compares it with the date
 * saved after the last successful response, which is kept in the key chain when SD writes are
 * allowed and in shared preferences otherwise. When the dates differ, it sends the MD5 of the
 * cached JSON so the server can answer with an empty list when nothing changed. A non-empty list
 * replaces the memory copy and is AES-encrypted back into the cache file, whose directory
 * initCachePath sets before either path touches it.
 */
package com.jalnoren.plugin.wemedia.oppomarket;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.OppoAppBean;
import com.jalnoren.plugin.wemedia.api.ApiProvider;
import com.jalnoren.plugin.wemedia.bean.OppoOpenMarketBean;
import com.jalnoren.plugin.wemedia.blacklist.EncryptedFileUtil;
import com.jalnoren.utils.AESUtils;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.ExtendUrlUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * OPPO 开放应用市场管理类
 *
 */
public class OppoOpenMarketManager {

    private static final String TAG = "OppoOpenApp";
    /**
     * Stores the date of the last response with status "1", not of the last attempt.
     */
    private static final String KEY_REQUEST_OPEN_MARKET = "REQUEST_OPEN_MARKET";//本个请求日期
    private static final String AES_KEY = "0oppoopenmarket0";//解密 key
    private static final String FILE_NAME = "oppo_openmarket.json";//文件名字
    private static OppoOpenMarketManager instance;
    private String cacheDir;//缓存路径
    /**
     * Once non-empty, this copy is what getJson returns; only saveOppoApps replaces it.
     */
    private String cachedJson;//缓存的 json 字符串
    private String lastRequestDate;//请求日期

    private OppoOpenMarketManager() {
    }

    public static OppoOpenMarketManager getInstance() {
        if (instance == null) {
            synchronized (OppoOpenMarketManager.class) {
                if (instance == null) {
                    instance = new OppoOpenMarketManager();
                }
            }
        }
        return instance;
    }

    //得到 json 串
    public String getJson() {
        if (!TextUtils.isEmpty(cachedJson)) {
            return cachedJson;
        } else {
            initCachePath();
            //解密，更新缓存和数据
            cachedJson = readCacheFile();
            //如果缓存文件为空或者读取失败，就拿内置的json
            if (TextUtils.isEmpty(cachedJson)) {
                // The asset text is kept in cachedJson too, so later getJson calls do not retry
                // the cache file until a request stores new data.
                cachedJson = IOUtil.getJsonFromAssets(FILE_NAME);
            }
            return cachedJson;
        }
    }

    //请求数据
    public void request() {
        //获取请求日期
        lastRequestDate = DateUtil.getCurDate();
        //初始化缓存目录
        initCachePath();
        //判断两个请求日期
        if (!isDateChanged()) {
            LogUtil.e("时间一致，不请求");
            return;
        }
        LogUtil.e("请求");
        // The date is saved only inside the success callback, so a failed or rejected request
        // leaves the old date and the next request call tries again.
        requestOppoData();
    }

    /**
     * 初始化缓存路径
     */
    private void initCachePath() {
        if (App.writeSDCard) {
            cacheDir = C.Path.PUBLIC_PATH;
        } else {
            // Without SD write access the cache goes to a subdirectory of the app's own path, and
            // the request date moves to shared preferences to match.
            cacheDir = C.Path.SELF_PATH + "/oppojson/";
        }
    }

    /**
     * 请求 OPPO 数据
     */
    private void requestOppoData() {
        String md5 = getCacheMd5();
        String url = ExtendUrlUtil.getOppoOpenMarketUrl();
        ApiProvider.getApi().fetchOppoMarket(url,md5).enqueue(new BBCallback<OppoOpenMarketBean>() {

            @Override
            public void onSuccess(Call<OppoOpenMarketBean> call, Response<OppoOpenMarketBean> response) throws Exception {
                OppoOpenMarketBean responseData = response.body();
                //1：成功
                if (!"1".equals(responseData.getStatus())) {
                    return;
                }
                saveRequestDate();
                LogUtil.e(TAG, "请求成功");
                OppoOpenMarketBean.DataBean data = responseData.getData();
                //没有拿到数据，说明是本地的和最新的一致
                if (data.getList() == null || data.getList().isEmpty()) {
                    LogUtil.e(TAG, "数据一致");
                    return;
                } else {
                    //更新缓存
                    LogUtil.e(TAG, "有新数据");
                    saveOppoApps(data.getList());
                }
            }

            @Override
            public void onFail(String message) throws Exception {
                LogUtil.e(TAG, "请求失败");
            }
        });

    }

    /**
     * 获取缓存 md5
     *
     * @return 返回 md5
     */
    private String getCacheMd5() {
        String json = readCacheFile();
        if (TextUtils.isEmpty(json)) {
            // "-1" stands in for the hash whenever there is no readable cache, so the server is
            // sent a value rather than an empty string.
            return "-1";
        } else {
            String md5 = MD5.MD5Encode(json);
            if (TextUtils.isEmpty(md5)) {
                return "-1";
            }
            return md5;
        }
    }

    /**
     * 保存 Oppo 的数据
     *
     * @param apps 数据
     */
    private void saveOppoApps(List<OppoAppBean> apps) {
        if (apps == null || apps.size() == 0) {
            return;
        } else {
            Gson gson = new Gson();
            // The memory copy is updated before encryption. If the write fails, getJson returns
            // the new data while the file keeps the old, and the next MD5 is computed from the old
            // file.
            cachedJson = gson.toJson(apps);
            LogUtil.e(TAG, "有数据 = " + cachedJson);
            try {
                LogUtil.e(TAG,"写数据开始");
                String aesCode = AESUtils.Encrypt(cachedJson, AES_KEY);
                EncryptedFileUtil.writeFile(aesCode, cacheDir,FILE_NAME);
                LogUtil.e(TAG,"写数据结束");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存本个请求日期
     */
    private void saveRequestDate() {
        // Writes to the same store that isDateChanged reads from for the current SD permission.
        if (App.writeSDCard) {
            KeyChainUtil.get().setKeyChain(KEY_REQUEST_OPEN_MARKET, lastRequestDate);
        } else {
            SpUtil.putString(KEY_REQUEST_OPEN_MARKET,lastRequestDate);
        }
    }

    /**
     * 读取缓存文件
     *
     * @return 解密后的字符串
     */
    private String readCacheFile() {
        String code = EncryptedFileUtil.readFile(cacheDir, FILE_NAME);
        if (TextUtils.isEmpty(code)) {
            return "";
        } else {
            try {
                //解密
                return AESUtils.Decrypt(code, AES_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 是否日期变化
     *
     * @return true 变化 false 一致
     */
    private boolean isDateChanged() {
        String savedRequestDate = "";
        if (App.writeSDCard) {
            savedRequestDate = KeyChainUtil.get().getKeyChain(KEY_REQUEST_OPEN_MARKET);
        }else {
            savedRequestDate = SpUtil.getString(KEY_REQUEST_OPEN_MARKET,"");
        }
        // With no saved date, as on a first run or after a change of store, the dates count as
        // changed and a request is made.
        if (TextUtils.isEmpty(savedRequestDate)) {
            return true;
        } else {
            return !TextUtils.equals(lastRequestDate, savedRequestDate);
        }
    }


}
