/*
 * Places a full-screen tinted ImageView over the main activity to dim it when the PC_Eyecarerest
 * keychain value is "1". show creates the view once or reuses it, then sets its background from
 * the stored mode and its alpha from the current hour. show and each run of the refresh runnable
 * post that runnable on the view for the next whole hour, so the alpha follows the clock until
 * cancel removes it. The view and runnable are held by this singleton for as long as the process
 * lives.
 */
package com.jalnoren.plugin.parentcenter.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalnoren.app.App
import com.jalnoren.plugin.account.common.AccountHelper
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.PCKeyChainUtils
import java.util.Calendar

@SuppressLint("StaticFieldLeak")
object EyecareOverlay {

    private var overlayView: View? = null
    private var refreshTask: Runnable? = null
    private var modeRecommended = "1"
    private var modeOutdoor = "2"
    private var modeSleeping = "3"

    fun getModeRecommended(): String = modeRecommended

    fun getModeOutdoor(): String = modeOutdoor

    fun getModeSleeping(): String = modeSleeping

    fun setOverlayView(view: View?) {
        overlayView = view
    }

    fun getOverlayView(): View? = overlayView

    /**
     * The runnable is created once and reused, so removeCallbacks matches the instance that was
     * posted.
     */
    private val refreshRunnable: Runnable
        get() {
            if (refreshTask == null) {
                refreshTask = Runnable {
                    overlayView?.alpha = computeAlpha()
                    scheduleNext()
                }
            }
            return refreshTask!!
        }

    fun show() {
        try {
            // Any other value, including the default "0", hides an existing overlay and returns
            // before any refresh is scheduled.
            if ("1" != PCKeyChainUtils.getValues("PC_Eyecarerest", "0")) {
                overlayView?.visibility = View.GONE
                return
            }

            if (overlayView == null) {
                overlayView = ImageView(App.get().mainActivity)
                overlayView!!.alpha = computeAlpha()
                overlayView!!.setBackgroundResource(getModeColor())
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The view is added over the activity's current content, filling it in both
                // directions.
                App.get().mainActivity.addContentView(overlayView, params)

            } else {
                overlayView!!.alpha = computeAlpha()
                overlayView!!.setBackgroundResource(getModeColor())
            }
            if (overlayView!!.visibility == View.GONE) {
                overlayView!!.visibility = View.VISIBLE
            }
            scheduleNext()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据模式返回背景色
     */
    private fun getModeColor(): Int {
        val mode = PCKeyChainUtils.getValues("PC_EyecareModel", modeRecommended)
        // When the user is not logged in, or the mode is empty, the recommended color is used
        // whatever mode is stored.
        if (!TextUtils.isEmpty(mode) && AccountHelper.isLogin()) {
            return when (mode) {
                modeRecommended -> {
                    R.color.color_eyecare_model_recommended
                }
                modeOutdoor -> {
                    R.color.color_eyecare_model_outdoor
                }
                modeSleeping -> {
                    R.color.color_eyecare_model_sleeping
                }
                else -> {
                    R.color.color_eyecare_model_recommended
                }
            }

        }
        return R.color.color_eyecare_model_recommended
    }

    /**
     * am 0:00 ~ 5:00      0.4
     * am 5:00 ~ 6:00      0.3
     * am 6:00 ~ 12:00     0 ~ 0.1
     * pm 12:00 ~ 18:00    0.1 ~ 0.2
     * pm 18:00 ~ 20:00    0.2 ~ 0.3
     * pm 20:00 ~ 24:00    0.3 ~ 0.4
     */

    private fun computeAlpha(): Float {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = calendar[Calendar.HOUR_OF_DAY]

        // Worked values: hour 15 gives 0.1 + 0.0166 × 3 ≈ 0.15, and hour 21 gives 0.3 + 0.025 × 1
        // = 0.325. HOUR_OF_DAY runs from 0 to 23, so the else branch does not apply.
        val alpha = when {
            hour < 5 -> {
                0.4f
            }
            hour < 6 -> {
                0.3f
            }
            hour < 12 -> {
                0f + 0.0166f * (hour - 6)
            }
            hour < 18 -> {
                0.1f + 0.0166f * (hour - 12)
            }
            hour < 20 -> {
                0.2f + 0.05f * (hour - 18)
            }
            hour < 24 -> {
                0.3f + 0.025f * (hour - 20)
            }
            else -> 0f
        }

        LogUtil.e("护眼遮罩透明度 $alpha")
        return alpha
    }

    /**
     * 每小时刷新一次
     */
    private fun scheduleNext() {
        try {
            // Removing first leaves only one pending refresh when show is called again and again.
            overlayView?.removeCallbacks(refreshRunnable)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val min = calendar[Calendar.MINUTE]
            // The delay runs to the next whole hour: at 14:37, (60 − 37) × 60000 = 1,380,000 ms.
            // Seconds are ignored, so the refresh can land up to a minute after the hour.
            val nextDelay = ((60 - min) * 60 * 1000).toLong()
            overlayView?.postDelayed(refreshRunnable, nextDelay)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun cancel() {
        try {
            // This stops the hourly refresh only; the overlay keeps its visibility and current
            // alpha.
            overlayView?.removeCallbacks(refreshRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
