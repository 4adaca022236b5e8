package com.jalnoren.plugin.startupview.controller

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * 启动倒计时：计满 [DURATION] 毫秒后在主线程回调一次，可暂停与恢复
 */
class CountdownTimer(private val callback: Callback) {

    /** 倒计时结束回调 */
    interface Callback {
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Running is cleared before the callback, so a pause from inside onFinish does nothing.
     */
    private val finishTask = Runnable {
        running = false
        callback.onFinish()
    }
    private var remaining = DURATION
    private var startedAt = 0L
    private var running = false
    private var paused = false

    /** Counts the full time from now, again from the start if it is already counting. */
    fun start() {
        // Drops a pending finish, so a restart never fires twice.
        handler.removeCallbacks(finishTask)
        remaining = DURATION
        paused = false
        schedule()
    }

    /** Stops the count and keeps the time left; does nothing unless it is counting. */
    fun pause() {
        if (!running) {
            return
        }
        handler.removeCallbacks(finishTask)
        // The time left shrinks by what was counted since scheduling: 3000 - 1200 = 1800 ms after
        // 1.2 s.
        remaining -= SystemClock.uptimeMillis() - startedAt
        running = false
        paused = true
    }

    /** Counts the time left after a pause; does nothing otherwise. */
    fun resume() {
        if (paused) {
            paused = false
            schedule()
        }
    }

    private fun schedule() {
        // uptimeMillis is the clock postDelayed uses, so the measured and posted times agree.
        startedAt = SystemClock.uptimeMillis()
        running = true
        handler.postDelayed(finishTask, remaining)
    }

    companion object {
        /** 启动画面停留时长（毫秒） */
        const val DURATION = 3000L
    }
}
