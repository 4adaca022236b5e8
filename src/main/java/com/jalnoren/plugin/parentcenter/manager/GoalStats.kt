/*
 * Counts, for one age code, the courses whose summed app game time is over 90 minutes; no courses
 * gives 0. It resets AppTimeRepo first. Then, for each course, it adds the gameTime of every app
 * found by app_key and tests the total.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.plugin.parentcenter.e.AppTimeRepo
import com.jalnoren.plugin.parentcenter.e.CourseRepo
import com.jalnoren.utils.LogUtil

object GoalStats {

    /**
     * 统计总游戏时长超过90分钟的课程数
     */
    fun countGoalCompleted(age: String): Int {
        var complete = 0
        CourseRepo.getCoursesByAge(age)?.let { courses ->
            AppTimeRepo.resetAppTime()
            for (course in courses) {
                // The total is zeroed before summing, so repeated calls do not add onto an earlier
                // total.
                course.allAppGameTime = 0L
                course.app_list?.let { apps ->
                    for (app in apps) {
                        app?.let {
                            val game = AppTimeRepo.getAppGameTime(it.app_key)
                            LogUtil.e("getGoalCompleteNum ${it.app_key} " + (null != game).toString())
                            game?.let { time ->
                                course.allAppGameTime += time.gameTime
                            }
                        }
                    }
                }
                if (isOver90Min(course.allAppGameTime)) {
                    complete++
                }
            }
        }
        return complete
    }

    fun isOver90Min(seconds: Long): Boolean {
        // Thresholds are in seconds and strict: 5400 is not over 90 minutes, but 5401 is.
        return seconds > 60 * 90
    }

    fun isOver60Min(seconds: Long): Boolean {
        return seconds > 60 * 60
    }

    fun isOver30Min(seconds: Long): Boolean {
        return seconds > 60 * 30
    }

}
