/*
 * Maps an age code from "1" to "5" to a display label, a goal label and an age-card mipmap
 * resource. Any other code, including an empty one, falls back to the entries for "1". The two
 * label lists are filled on the first lookup and then kept for the life of the process.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.plugin.parentcenter.R

object AgeLabels {
    private var ageCode1 = "1" // 0~2岁
    private var ageCode2 = "2" // 2~3岁
    private var ageCode3 = "3" // 3~4岁
    private var ageCode4 = "4"  // 4~5岁
    private var ageCode5 = "5"  // 5+岁
    private var ageLabels: MutableList<String> = mutableListOf()
    private var goalLabels: MutableList<String> = mutableListOf()

    fun getAgeLabel(age: String): String {
        // The order must match the codes, so index 0 pairs with "1" and index 4 with "5"; for
        // example "3" gives "3-4岁", and "7" gives "0-2岁".
        if (ageLabels.isEmpty()) {
            ageLabels.add("0-2岁")
            ageLabels.add("2-3岁")
            ageLabels.add("3-4岁")
            ageLabels.add("4-5岁")
            ageLabels.add("5+岁")
        }
        return when (age) {
            ageCode1 -> ageLabels[0]
            ageCode2 -> ageLabels[1]
            ageCode3 -> ageLabels[2]
            ageCode4 -> ageLabels[3]
            ageCode5 -> ageLabels[4]
            else -> ageLabels[0]
        }
    }

    fun getGoalLabel(age: String): String {
        // All five entries hold the same text, so the returned goal label is the same for every
        // code.
        if (goalLabels.isEmpty()) {
            goalLabels.add("教育目标")
            goalLabels.add("教育目标")
            goalLabels.add("教育目标")
            goalLabels.add("教育目标")
            goalLabels.add("教育目标")
        }
        return when (age) {
            ageCode1 -> goalLabels[0]
            ageCode2 -> goalLabels[1]
            ageCode3 -> goalLabels[2]
            ageCode4 -> goalLabels[3]
            ageCode5 -> goalLabels[4]
            else -> goalLabels[0]
        }
    }

    fun getAgeCardRes(age: String): Int {
        return when (age) {
            ageCode1 -> R.mipmap.age_card_1
            ageCode2 -> R.mipmap.age_card_2
            ageCode3 -> R.mipmap.age_card_3
            ageCode4 -> R.mipmap.age_card_4
            ageCode5 -> R.mipmap.age_card_5
            else -> R.mipmap.age_card_1
        }
    }

}
