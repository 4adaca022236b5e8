/*
 * Tracks a child's app sessions and turns them into parent-center reports. Stored game-time
 * records are scored per subject type and uploaded. Unit milestones are created and then completed
 * as app time accumulates, and level-up and milestone messages go out through MessageNotifier.
 * Lifecycle hooks drive the flow: onEnter and startSession mark sessions and send messages,
 * onResume and onExit persist game times through GameTimeStore, and onExit and startSession call
 * submitAbilityScores. Milestones live in a map that is read from and written back to
 * MilestoneStore, and the pendingReport and isUploaded flags make some messages and uploads happen
 * once.
 */
package com.jalnoren.plugin.parentcenter.manager

import android.content.Intent
import android.os.Build
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.api.ParentCenterApi
import com.jalnoren.plugin.parentcenter.bean.AppBean
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean
import com.jalnoren.plugin.parentcenter.bean.UploadCounrseInfoData
import com.jalnoren.plugin.parentcenter.c.LoginManager
import com.jalnoren.plugin.parentcenter.e.AppUsageRecorder
import com.jalnoren.plugin.parentcenter.e.GameTimeStore
import com.jalnoren.plugin.parentcenter.e.MessageNotifier
import com.jalnoren.plugin.parentcenter.e.MilestoneStore
import com.jalnoren.plugin.parentcenter.e.QuantitativeTableStore
import com.jalnoren.plugin.parentcenter.util.ScoreCalculator
import com.jalnoren.plugin.parentcenter.service.UpdateAbilityService
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UserUtil
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Singleton holding process-wide state. Every method except isScoreThresholdCrossed first offers
 * its call to PatchProxy with changeQuickRedirect. When isSupported is true, the method returns
 * early, with the proxied result where a value is expected.
 */
object AbilityReportManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Created together by startTimer and cancelled and cleared together by stopTimer.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Set by startSession and consumed by flushPendingReport, so the currentType message is sent
     * at most once per session. onEnter clears it without sending anything.
     */
    private var pendingReport = false
    /**
     * Guards onExit so it submits scores only the first time. Nothing in this object sets it back
     * to false.
     */
    var isUploaded = false

    fun startTimer() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "try()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        timer = Timer()
        timerTask = DelayedUploadTask()
        // Schedules a single run after timerDelay milliseconds, 30000 by default. timerDelay is
        // read at this call, so its current value applies.
        timer!!.schedule(timerTask, timerDelay)
    }

    var timerDelay = 30000L
        private set
    /**
     * An app's accumulated time must be strictly greater than this in accumulateAppTime before it
     * counts toward a unit milestone.
     */
    var threshold = 300
        private set
    /**
     * Joined with a unit id to form milestone map keys, e.g. unit "12" becomes "ae_12".
     * createMilestone and accumulateAppTime both rely on the same prefix.
     */
    var milestoneKeyPrefix = "ae_"
        private set
    var abilityKeyPrefix = "abe_"
        private set

    fun stopTimer() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "byte()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Cancels and clears both references so a later startTimer builds a fresh Timer; a
        // cancelled java.util.Timer cannot schedule again.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
    }

    fun announceLevelUp(abilityType: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(abilityType), this, changeQuickRedirect, false, "do(int)", arrayOf<Class<*>>(Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        var message = ""
        // Types 0 to 4 each pick a fixed level-up message. Any other value leaves message empty,
        // and the empty text is still sent.
        if (abilityType == 0) {
            message = "铛铛铛，您的宝宝[科学认知]能力升级啦！"
        } else if (abilityType == 1) {
            message = "铛铛铛，您的宝宝[数学思维]能力升级啦！"
        } else if (abilityType == 2) {
            message = "铛铛铛，您的宝宝[语言发展]能力升级啦！"
        } else if (abilityType == 3) {
            message = "铛铛铛，您的宝宝[艺术培养]能力升级啦！"
        } else if (abilityType == 4) {
            message = "铛铛铛，您的宝宝[生活能力]升级啦！"
        }
        MessageNotifier.send(MessageNotifier.defaultType(), message)
    }

    fun createMilestone(unitId: String, courseName: String?, unitName: String?, list: MutableList<AppBean>?): MilestoneBean? {
        val result = PatchProxy.proxy(arrayOf<Any?>(unitId, courseName, unitName, list), this, changeQuickRedirect, false, "do(String,String,String,List)", arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, List::class.java), MilestoneBean::class.java)
        if (result.isSupported) {
            return result.result as MilestoneBean?
        }
        // A null or empty app list produces no milestone and returns null.
        if (list != null && !list.isEmpty()) {
            val map = MilestoneStore.getMilestones() ?: LinkedHashMap()
            // An existing milestone for the unit is never overwritten; the call returns null
            // instead.
            if (map[milestoneKeyPrefix + unitId] != null) {
                return null
            }
            val milestoneBean = MilestoneBean()
            milestoneBean.unitId = unitId
            milestoneBean.updateTime = System.currentTimeMillis() / 1000
            // Starts inactive. accumulateAppTime sets takeEffect once every listed app passes
            // threshold.
            milestoneBean.takeEffect = false
            milestoneBean.message = "宝宝已完成[" + courseName + "][" + unitName + "]的学习，可以给宝宝更多的表扬和奖励噢。"
            milestoneBean.advancedMsg = " 完成 [$courseName] [$unitName] 课程的学习"
            for (appBean in list) {
                // Each app starts at zero accumulated time.
                milestoneBean.addUnitApp(appBean.app_key, 0L)
            }
            map[milestoneKeyPrefix + unitId] = milestoneBean
            // The whole map is written back, so the new milestone persists alongside the existing
            // ones.
            MilestoneStore.saveMilestones(map)
            return milestoneBean
        }
        return null
    }

    fun flushPendingReport() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "char()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        if (pendingReport) {
            // Clearing the flag before sending makes the message one-shot: a second call in the
            // same session does nothing.
            pendingReport = false
            MessageNotifier.send(MessageNotifier.currentType(), ApkUtil.getAppName())
        }
    }

    fun onEnter() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "case()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Drops any report still pending from an earlier session instead of flushing it, then
        // refreshes cached course info for the host package before announcing the current app.
        pendingReport = false
        refreshCourseInfo(App.get().packageName)
        MessageNotifier.send(MessageNotifier.currentType(), ApkUtil.getAppName())
    }

    fun onExit() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "else()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // The pending report is flushed even when logged out; only persisting and uploading
        // require login.
        flushPendingReport()
        if (!LoginManager.isLoggedIn()) {
            return
        }
        // Runs before the submit below, which reads its records from the same GameTimeStore.
        GameTimeStore.save(GameTimeStore.getCurrentGameTimes())
        if (!isUploaded) {
            isUploaded = true
            // Passing false makes the upload run in-process through ParentCenterApi rather than
            // through UpdateAbilityService.
            submitAbilityScores(false)
        }
    }

    /**
     * Scores stored game-time records per subject type and removes records that will never be
     * uploaded. It then sends the aggregate either in-process or through UpdateAbilityService. It
     * returns without uploading when logged out or when no record was scored.
     */
    fun submitAbilityScores(useService: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (useService) 1 else 0).toByte()), this, changeQuickRedirect, false, "if(boolean)", arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        LogUtil.e("pc", "提交能力值数据")
        if (!LoginManager.isLoggedIn()) {
            LogUtil.e("pc", "未登录，不提交能力值数据")
            return
        }
        val babyInfo = LoginManager.getBabyInfo()
        var age = 0
        // birthday is in seconds and is multiplied by 1000 for calculateAge. A missing or
        // non-positive birthday leaves age at 0.
        if (babyInfo != null && babyInfo.birthday > 0) {
            age = UserUtil.calculateAge(babyInfo.birthday * 1000)
        }
        val quantitativeTables = QuantitativeTableStore.getTables()
        var numCount1 = 0
        var numCount2 = 0
        var numCount3 = 0
        var numCount4 = 0
        var numCount5 = 0
        // The per-type counters start from the stored tables only when exactly five exist, read in
        // order for types "1" to "5". Any other size starts all counters at zero.
        if (quantitativeTables != null && quantitativeTables.size == 5) {
            numCount1 = quantitativeTables[0].count
            numCount2 = quantitativeTables[1].count
            numCount3 = quantitativeTables[2].count
            numCount4 = quantitativeTables[3].count
            numCount5 = quantitativeTables[4].count
        }
        val uploadCounrseInfoData = UploadCounrseInfoData()
        val subTimes = ArrayList<Long>()
        val gameTimes = GameTimeStore.getGameTimes()
        if (gameTimes != null) {
            val removedTimes = ArrayList<Long>()
            var currentStartTime = 0L
            // Records are keyed by start time, and the entry matching the current record is
            // skipped, so an unfinished session is neither scored nor removed. With no current
            // record this stays 0, so only a key of 0 would be skipped.
            if (GameTimeStore.getCurrentGameTime() != null) {
                currentStartTime = GameTimeStore.getCurrentGameTime()!!.startTime
            }
            for ((key, gameTimeBean) in gameTimes) {
                if (!(key == currentStartTime)) {
                    // A zero total means the duration was never computed, so it is derived before
                    // the length check.
                    if (gameTimeBean.totalTime == 0L) {
                        gameTimeBean.calculateGameTime()
                    }
                    // Cached course info, when present, supplies the subject type and course
                    // fields that decide the branch below. Without it, the record keeps its own
                    // values.
                    val courseInfo = GameTimeStore.findCourseInfo(gameTimeBean.appKey)
                    if (courseInfo != null) {
                        gameTimeBean.type = courseInfo.position
                        gameTimeBean.unitId = courseInfo.unit_id
                        gameTimeBean.course_id = courseInfo.course_id
                        gameTimeBean.subject_id = courseInfo.subject_id
                        gameTimeBean.is_belongcourse = courseInfo.is_belongcourse
                    }
                    // Sessions of 30 or less are dropped from the store without being scored or
                    // logged: a totalTime of 30 is removed, while 31 goes on.
                    if (gameTimeBean.totalTime <= 30) {
                        removedTimes.add(gameTimeBean.startTime)
                    } else if ("1" == gameTimeBean.is_belongcourse) {
                        try {
                            var isRecorded = false
                            // The five branches differ only in the counter and subject they use. A
                            // type outside "1" to "5" sets no subject and leaves isRecorded false,
                            // so the record is neither submitted nor removed and stays in the
                            // store.
                            when (gameTimeBean.type) {
                                "1" -> {
                                    numCount1++
                                    gameTimeBean.score = ScoreCalculator().calculate(gameTimeBean.age_2, age, gameTimeBean.totalTime, numCount1)
                                    val subject = uploadCounrseInfoData.subject_1
                                    // The first record of a type creates the subject with num "1".
                                    // Later ones parse the numeric strings and add to them, e.g.
                                    // score "40" plus 25 becomes "65" and num goes up by 1.
                                    if (subject == null) {
                                        uploadCounrseInfoData.subject_1 = UploadCounrseInfoData.Subject(gameTimeBean.score.toString(), "1", gameTimeBean.totalTime.toString())
                                    } else {
                                        subject.score = (subject.score.toInt() + gameTimeBean.score).toString()
                                        subject.num = (subject.num.toInt() + 1).toString()
                                        subject.time = (subject.time.toInt() + gameTimeBean.totalTime).toString()
                                    }
                                    isRecorded = true
                                }
                                "2" -> {
                                    numCount2++
                                    gameTimeBean.score = ScoreCalculator().calculate(gameTimeBean.age_2, age, gameTimeBean.totalTime, numCount2)
                                    val subject2 = uploadCounrseInfoData.subject_2
                                    if (subject2 == null) {
                                        uploadCounrseInfoData.subject_2 = UploadCounrseInfoData.Subject(gameTimeBean.score.toString(), "1", gameTimeBean.totalTime.toString())
                                    } else {
                                        subject2.score = (subject2.score.toInt() + gameTimeBean.score).toString()
                                        subject2.num = (subject2.num.toInt() + 1).toString()
                                        subject2.time = (subject2.time.toInt() + gameTimeBean.totalTime).toString()
                                    }
                                    isRecorded = true
                                }
                                "3" -> {
                                    numCount3++
                                    gameTimeBean.score = ScoreCalculator().calculate(gameTimeBean.age_2, age, gameTimeBean.totalTime, numCount3)
                                    val subject3 = uploadCounrseInfoData.subject_3
                                    if (subject3 == null) {
                                        uploadCounrseInfoData.subject_3 = UploadCounrseInfoData.Subject(gameTimeBean.score.toString(), "1", gameTimeBean.totalTime.toString())
                                    } else {
                                        subject3.score = (subject3.score.toInt() + gameTimeBean.score).toString()
                                        subject3.num = (subject3.num.toInt() + 1).toString()
                                        subject3.time = (subject3.time.toInt() + gameTimeBean.totalTime).toString()
                                    }
                                    isRecorded = true
                                }
                                "4" -> {
                                    numCount4++
                                    gameTimeBean.score = ScoreCalculator().calculate(gameTimeBean.age_2, age, gameTimeBean.totalTime, numCount4)
                                    val subject4 = uploadCounrseInfoData.subject_4
                                    if (subject4 == null) {
                                        uploadCounrseInfoData.subject_4 = UploadCounrseInfoData.Subject(gameTimeBean.score.toString(), "1", gameTimeBean.totalTime.toString())
                                    } else {
                                        subject4.score = (subject4.score.toInt() + gameTimeBean.score).toString()
                                        subject4.num = (subject4.num.toInt() + 1).toString()
                                        subject4.time = (subject4.time.toInt() + gameTimeBean.totalTime).toString()
                                    }
                                    isRecorded = true
                                }
                                "5" -> {
                                    numCount5++
                                    gameTimeBean.score = ScoreCalculator().calculate(gameTimeBean.age_2, age, gameTimeBean.totalTime, numCount5)
                                    val subject5 = uploadCounrseInfoData.subject_5
                                    if (subject5 == null) {
                                        uploadCounrseInfoData.subject_5 = UploadCounrseInfoData.Subject(gameTimeBean.score.toString(), "1", gameTimeBean.totalTime.toString())
                                    } else {
                                        subject5.score = (subject5.score.toInt() + gameTimeBean.score).toString()
                                        subject5.num = (subject5.num.toInt() + 1).toString()
                                        subject5.time = (subject5.time.toInt() + gameTimeBean.totalTime).toString()
                                    }
                                    isRecorded = true
                                }
                            }
                            if (isRecorded) {
                                // Only start times collected here travel with the upload,
                                // identifying the records it covers.
                                subTimes.add(gameTimeBean.startTime)
                            }
                        } catch (e: Exception) {
                            // A record that cannot be scored is skipped and not submitted
                        }
                    } else {
                        // Apps outside a course are logged as plain usage and removed from the
                        // store right away.
                        AppUsageRecorder.record(gameTimeBean.appName, gameTimeBean.totalTime)
                        removedTimes.add(gameTimeBean.startTime)
                    }
                }
            }
            // Removals are batched into one call after the loop; scored records are not removed
            // here.
            GameTimeStore.remove(removedTimes)
        }
        // If nothing was scored there is nothing to send, but the removals above still stand.
        if (subTimes.isEmpty()) {
            return
        }
        val userInfo = LoginManager.getUserInfo()
        uploadCounrseInfoData.tel = userInfo!!.phone
        val appInfo = App.getAppInfo()
        uploadCounrseInfoData.app_key = appInfo.packName
        uploadCounrseInfoData.device_name = Build.MODEL
        uploadCounrseInfoData.initScorelimit()
        // The same JSON payload is used by both delivery paths below.
        val scoreJson = Gson().toJson(uploadCounrseInfoData)
        if (!useService) {
            LogUtil.e("pc", "开始提交量化表数据" + scoreJson + "\n" + Gson().toJson(subTimes))
            // The request is subscribed on the io scheduler, and its result is delivered on the
            // main thread to UploadResultSubscriber along with subTimes.
            ParentCenterApi.getInstance().uploadCourseInfo(scoreJson).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(UploadResultSubscriber(subTimes))
            return
        }
        val intent = Intent(App.get().mainActivity, UpdateAbilityService::class.java)
        // The payload and the start-time list are passed as JSON string extras, and the service
        // has to read them under these exact keys.
        intent.putExtra("UploadCounrseInfoData", scoreJson)
        intent.putExtra("subTimes", Gson().toJson(subTimes))
        App.get().mainActivity.startService(intent)
    }

    fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "goto()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        if (!LoginManager.isLoggedIn()) {
            return
        }
        // Only persists the previous game times and uploads nothing; when logged out, nothing is
        // saved.
        GameTimeStore.save(GameTimeStore.getPreviousGameTimes())
    }

    /**
     * Returns true only when a non-zero score crosses the next band edge, 60 or 80. For example,
     * 55 to 62 and 70 to 85 are true, and 50 to 85 is also true because below 60 only the 60 edge
     * is tested. An old score of 0 or 85 always gives false.
     */
    fun isScoreThresholdCrossed(oldScore: Int, newScore: Int): Boolean {
        if (oldScore == 0) {
            return false
        }
        if (oldScore < 60) {
            if (newScore >= 60) {
                return true
            }
        } else if (oldScore < 80 && newScore >= 80) {
            return true
        }
        return false
    }

    fun startSession(useService: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (useService) 1 else 0).toByte()), this, changeQuickRedirect, false, "for(boolean)", arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        // Arms pendingReport so a later flushPendingReport, including the one in onExit, sends the
        // currentType message.
        pendingReport = true
        MessageNotifier.send(MessageNotifier.nextType(), ApkUtil.getAppName())
        // Cleared before submitting, so the in-progress skip in submitAbilityScores has no start
        // time to match once the store reports no current record.
        GameTimeStore.setCurrentGameTime(null)
        submitAbilityScores(useService)
    }

    /**
     * Adds an already active milestone with placeholder text and no unit or apps. updateTime is
     * stored exactly as given. The key is a fixed prefix plus the current milliseconds, so two
     * calls in the same millisecond overwrite each other.
     */
    fun addSimulatedRecord(updateTime: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(updateTime), this, changeQuickRedirect, false, "do(long)", arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE).isSupported) {
            return
        }
        val milestoneBean = MilestoneBean()
        milestoneBean.updateTime = updateTime
        milestoneBean.advancedMsg = "完成 [课程名称] [课程单元] 课程的学习"
        milestoneBean.takeEffect = true
        val map = MilestoneStore.getMilestones() ?: LinkedHashMap()
        map["模拟数据" + System.currentTimeMillis()] = milestoneBean
        MilestoneStore.saveMilestones(map)
    }

    private fun refreshCourseInfo(packageName: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(packageName), this, changeQuickRedirect, false, "do(String)", arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
            return
        }
        val courseInfo = GameTimeStore.findCourseInfo(packageName)
        // Fetches when nothing is cached or when the gap count between now and the cached
        // updateTime, read as milliseconds, exceeds 7. A gap of exactly 7 still uses the cached
        // info.
        if (courseInfo == null || DateUtil.getGapCount(Date(), Date(courseInfo.updateTime)) > 7) {
            // The package name passes through ApkUtil.dealPackageName before the request, and
            // CourseInfoSubscriber receives the response on the main thread.
            ParentCenterApi.getInstance().fetchCourseInfo(ApkUtil.dealPackageName(packageName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CourseInfoSubscriber())
        }
    }

    fun accumulateAppTime(unitId: String?, packName: String?, time: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(unitId, packName, time), this, changeQuickRedirect, false, "do(String,String,long)", arrayOf<Class<*>>(String::class.java, String::class.java, java.lang.Long.TYPE), Void.TYPE).isSupported) {
            return
        }
        val map = MilestoneStore.getMilestones() ?: LinkedHashMap()
        // A null unitId still builds the key "ae_null" and only matches a milestone stored under
        // it. With no match, nothing is changed or saved.
        val milestoneBean = map[milestoneKeyPrefix + unitId]
        if (milestoneBean != null) {
            var count = 0
            // Time is added to every entry whose packName equals packName, and count tallies all
            // entries now over threshold. For example, with threshold 300, apps at 250 and 310
            // plus 60 on the first become 310 and 310, so count 2 equals size 2.
            for (appTimeBean in milestoneBean.apps) {
                if (appTimeBean.packName == packName) {
                    appTimeBean.time += time
                }
                if (threshold < appTimeBean.time) {
                    count++
                }
            }
            // The milestone takes effect once every app of the unit has passed the threshold
            if (count == milestoneBean.apps.size) {
                // The notification and the fresh updateTime happen only on first activation. An
                // empty app list also counts as complete, since 0 equals 0.
                if (!milestoneBean.takeEffect) {
                    milestoneBean.updateTime = System.currentTimeMillis() / 1000
                    MessageNotifier.send(MessageNotifier.defaultType(), milestoneBean.message)
                }
                milestoneBean.takeEffect = true
            }
            // Saved whenever the milestone exists, so time keeps accumulating even before
            // activation.
            MilestoneStore.saveMilestones(map)
        }
    }
}
