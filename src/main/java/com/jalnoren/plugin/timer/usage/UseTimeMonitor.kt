/*
 * Tracks how long a signed-in account with a bound mini program uses the app each day, and reports
 * the total to a server on a fixed cycle. startTiming marks the session start and schedules this
 * object's run after the remaining delay. run then reschedules itself every maxDelay and sends a
 * report. pauseTiming cancels the schedule, shrinks the remaining delay by the time already spent,
 * and folds that time into a per-account cached total. The report callback subtracts what was sent
 * from that cache and can raise the rest flag.
 */
package com.jalnoren.plugin.timer.usage

import android.os.Handler
import android.text.TextUtils
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.timer.api.TimerServiceClient
import com.jalnoren.plugin.timer.bean.RestBean
import com.jalnoren.plugin.timer.bean.UseTimeBean
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述：用户时长监控器
 */

object UseTimeMonitor : Handler(), Runnable {

    /**
     * In this file the flag is only ever set to true, by the report callback. Clearing it is up to
     * callers.
     */
    fun setRestFlag(value: Boolean) {
        restFlag = value
    }
    fun getRestFlag(): Boolean = restFlag
    fun setSessionStart(value: Long) {
        sessionStart = value
    }
    fun getSessionStart(): Long = sessionStart
    fun getTimingEnabled(): Boolean = timingEnabled
    fun setTimingEnabled(value: Boolean) {
        timingEnabled = value
    }
    /**
     * Serves both as the cap on the first countdown and as the interval between later reports.
     */
    fun getMaxDelay(): Long = maxDelay
    fun setRemainingDelay(value: Long) {
        remainingDelay = value
    }
    fun getRemainingDelay(): Long = remainingDelay
    //是否允许计时
    private var timingEnabled: Boolean = false
    //开启计时时间，结束计时时间
    private var sessionStart: Long = 0
    //最大延长时间 3分钟
    private var maxDelay: Long = 3 * 60 * 1000
    //剩余延时时间
    private var remainingDelay: Long = maxDelay
    //是否休息标识
    private var restFlag = false

    fun startTiming() {
        //如果不允许计时
        if (!timingEnabled){
            return
        }
        LogUtil.e("isLogin ${AccountPao.isLogin()} isBindingSmallprogram ${AccountPao.isBindingSmallprogram()}")
        // The session starts here even when signed out, so a sign-in before the pause counts from
        // this start and not from an old one.
        sessionStart = System.currentTimeMillis()
        if (!AccountPao.isLogin() || !AccountPao.isBindingSmallprogram()) {
            return
        }
        // Clearing pending posts first keeps a single scheduled run, so calling start twice does
        // not queue two reports.
        removeCallbacksAndMessages(null)
        // Example: a pause after 60000 ms leaves 120000 here, so the next report fires two minutes
        // after resuming.
        postDelayed(this, remainingDelay)
    }

    fun pauseTiming() {
        // The timer is cancelled before the checks, so a pause stops it even when timing is
        // disabled or the account is signed out.
        removeCallbacksAndMessages(null)
        //如果不允许计时
        if (!timingEnabled){
            return
        }
        if (!AccountPao.isLogin() || !AccountPao.isBindingSmallprogram()) {
            return
        }
        // sessionStart is also reset at each report, so this measures the time since the last
        // start or report. Example: 200000 ms gives 180000 - 200000 = -20000, which is clamped to
        // 0, and the next start then reports at once.
        val elapsed = System.currentTimeMillis() - sessionStart
        remainingDelay -= elapsed
        LogUtil.e("startDelayeedTime $remainingDelay")
        if (remainingDelay > maxDelay) {
            remainingDelay = maxDelay
        } else if (remainingDelay < 0) {
            remainingDelay = 0
        }
        accumulateUseTime()
    }

    /**
     * The repost comes before the report so the cycle keeps going. When the account is signed out
     * or unbound, nothing is reposted and the cycle stops until startTiming is called again.
     */
    override fun run() {
        if (AccountPao.isLogin() && AccountPao.isBindingSmallprogram()) {
            postDelayed(this, maxDelay)
            remainingDelay = maxDelay
            reportUseTime()
        }
    }

    /**
     * 上报用户使用时长
     */
    private fun reportUseTime() {
        //累计应用使用时间
        val timeOfUse = accumulateUseTime()
        // The value is today's cached total in seconds, so a total of zero or less sends nothing.
        if (timeOfUse <= 0L) {
            return
        }
        // 休息状态上报接口地址
        val url = TimerServiceClient.getBaseUrl() + "User/urestStatus"

        // 定义请求参数
        val params = JSONObject().apply {
            put("use_time", timeOfUse)  // 时间
            put("app_name", ApkUtil.getAppName())  // app名称
        }

        // 将 JSON 对象转换为 RequestBody
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString())
        // 发送请求
        val call = TimerServiceClient.getApi().postRestStatus(url, requestBody)
        // The callback keeps the amount it sent, so only that amount is later taken off the cache.
        call.enqueue(RestStatusCallback(timeOfUse))
    }

    /**
     * 休息状态上报回调
     */
    class RestStatusCallback(private val reportedTime: Long) : retrofit2.Callback<BaseRespBean<List<RestBean>>> {
        override fun onResponse(call: Call<BaseRespBean<List<RestBean>>>, response: Response<BaseRespBean<List<RestBean>>>) {
            try {
                // An HTTP error or an error status keeps the use-time cache for the next report.
                if (!response.isSuccessful || response.body()?.status != "1") return
                //清空已上报的用户使用时长缓存; time added while the report was on its way stays
                val key = "GAME_USE_TIME_${AccountPao.getAccount()}"
                // Gson returns null for an empty string, so a missing cache gives a negative
                // remainder and the key is cleared.
                val cached = Gson().fromJson(SpUtil.getString(key, ""), UseTimeBean::class.java)
                // Example: 300 was sent and the cache now holds 320 because 20 more accumulated
                // meanwhile, so 20 is kept.
                val left = (cached?.getUseTime() ?: 0L) - reportedTime
                cached?.setUseTime(left)
                SpUtil.putString(key, if (left > 0) Gson().toJson(cached) else "")
                // An empty list or null data throws here, and the catch below swallows it. The
                // rest flag is then left unchanged.
                val restBean = response.body()!!.data!![0]
                // 1:需休息
                if (restBean.is_rest() == "1") {
                    setRestFlag(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFailure(call: Call<BaseRespBean<List<RestBean>>>, t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 累计用户使用时长
     * @return 用户使用时间
     */
    private fun accumulateUseTime(): Long {
        //从sp中获取用户使用时间
        var useTimeBean: UseTimeBean? = null
        //读取该账号缓存的使用时长记录
        val useTimeJson = SpUtil.getString("GAME_USE_TIME_${AccountPao.getAccount()}", "")
        //缓存不为空时解析
        if (!TextUtils.isEmpty(useTimeJson)) {
            try {
                useTimeBean = Gson().fromJson(useTimeJson, UseTimeBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Example: 100 seconds are stored for today and sessionStart was 45500 ms ago, giving 100
        // + 45 = 145. The leftover 500 ms is dropped because sessionStart is reset below.
        val today: String = DateUtil.getCurDate()
        if (null == useTimeBean) {
            //创建新的使用时间
            useTimeBean = UseTimeBean()
            //记录日期
            useTimeBean.setDate(today)
            //记录用户
            useTimeBean.setPhone(AccountPao.getAccount())
        } else {
            //如果不是同一天，重置使用时间
            if (useTimeBean.getDate() != today) {
                // A session that crosses midnight adds all of its elapsed time to the new day.
                useTimeBean.setDate(today)
                useTimeBean.setUseTime(0)
            }
        }
        //计算使用时间，并存储
        useTimeBean.setUseTime(
            useTimeBean.getUseTime() + (System.currentTimeMillis() - sessionStart) / 1000
        )
        val useTimeJsonNew = Gson().toJson(useTimeBean)
        SpUtil.putString("GAME_USE_TIME_${AccountPao.getAccount()}", useTimeJsonNew)
        // Resetting the start keeps the same stretch of time from being added twice.
        sessionStart = System.currentTimeMillis()
        return useTimeBean.getUseTime()
    }
}
