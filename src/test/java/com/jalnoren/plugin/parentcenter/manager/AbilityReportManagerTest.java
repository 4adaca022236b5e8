/*
 * Drives AbilityReportManager through a launched main screen and a MockWebServer whose
 * parent-centre answers are queued in order. seedRecords stores a session, a birthday, course
 * info, a milestone, score tables and two play records. Leaving the main screen then uploads only
 * the course-app record, stores the returned scores and clears the records; a failed upload keeps
 * them. Other tests cover the delayed upload through UpdateAbilityService, the single course-info
 * fetch, milestones and level-up mails. The manager is a singleton, so setUp resets its upload
 * flag and tearDown stops its timer.
 */
package com.jalnoren.plugin.parentcenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.parentcenter.PcTestSupport;
import com.jalnoren.plugin.parentcenter.bean.AppBean;
import com.jalnoren.plugin.parentcenter.bean.CourseInfo;
import com.jalnoren.plugin.parentcenter.bean.GameTime;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean;
import com.jalnoren.plugin.parentcenter.bean.QuantitativeTable;
import com.jalnoren.plugin.parentcenter.e.GameTimeStore;
import com.jalnoren.plugin.parentcenter.e.MailStore;
import com.jalnoren.plugin.parentcenter.e.MilestoneStore;
import com.jalnoren.plugin.parentcenter.e.QuantitativeTableStore;
import com.jalnoren.plugin.parentcenter.service.UpdateAbilityService;
import com.jalnoren.plugin.parentcenter.util.ScoreCalculator;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Ability records scored and uploaded from the main screen's lifecycle, course info, messages, milestones. */
@RunWith(RobolectricTestRunner.class)
public class AbilityReportManagerTest {
    /**
     * One instance for the whole run, whose state carries across tests unless reset.
     */
    private static final AbilityReportManager ARM = AbilityReportManager.INSTANCE;
    private MockWebServer server;
    /**
     * Answers are handed out in arrival order, so a test queues exactly what it expects to be
     * asked.
     */
    private final BlockingQueue<MockResponse> responses = new LinkedBlockingQueue<>();
    /**
     * A blocking queue lets the test thread wait up to 5 s for a request made on another thread.
     */
    private final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
    private final AtomicInteger requestCount = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = PcTestSupport.server();
        // the parent-centre paths are answered in order; the other plugins' start requests get 404
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the parent-centre API is queued and counted; other paths get a 404 and
                // never consume a queued answer.
                if (!request.getPath().startsWith("/index.php/api/")) {
                    return new MockResponse().setResponseCode(404);
                }
                requestCount.incrementAndGet();
                requests.add(request);
                MockResponse response = responses.poll();
                // Once the queue is empty, every further call gets a 404.
                return response == null ? new MockResponse().setResponseCode(404) : response;
            }
        });
        // Clears a flag an earlier test may have left set on the shared manager.
        ARM.setUploaded(false);
    }

    @After
    public void tearDown() throws Exception {
        PcTestSupport.reset();
        server.shutdown();
    }

    private static AppBean app(String key) {
        AppBean app = new AppBean();
        app.app_key = key;
        return app;
    }

    private static GameTime record(long start, String appKey, long total) {
        GameTime record = new GameTime();
        record.startTime = start;
        record.appKey = appKey;
        record.appName = appKey;
        record.totalTime = total;
        record.age_2 = "2";
        return record;
    }

    /** Signed in, born 2017-01-01, k1 is a subject-2 course app of unit u1 (55 points), records 100 (k1, 600 s) and 200 (k2, 20 s). */
    private static void seedRecords() {
        PcTestSupport.signIn("13800000000", true);
        // 1483200000 s is 2017-01-01 00:00 at UTC+8.
        AccountHelper.setBabyBirthday(1483200000L);
        CourseInfo info = new CourseInfo();
        info.position = "2";
        info.unit_id = "u1";
        info.is_belongcourse = "1";
        info.updateTime = System.currentTimeMillis();
        GameTimeStore.saveCourseInfo("k1", info);
        // This app's own key gets fresh course info too. assertUpload requires the first
        // parent-centre request to be the upload, so the single queued answer goes to it.
        GameTimeStore.saveCourseInfo("com.jalnoren.app", info);
        ARM.createMilestone("u1", "Course", "Unit", new ArrayList<>(Arrays.asList(app("k1"))));
        // Subject 2 starts at 55, just under the 60 threshold.
        QuantitativeTableStore.saveTables(tables(55));
        // Records are keyed by start time; record 200's app k2 has no course info.
        Map<Long, GameTime> records = new LinkedHashMap<>();
        records.put(100L, record(100, "k1", 600));
        records.put(200L, record(200, "k2", 20));
        GameTimeStore.save(records);
    }

    private static List<QuantitativeTable> tables(int subject2Score) {
        List<QuantitativeTable> tables = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            QuantitativeTable table = new QuantitativeTable();
            table.subject = String.valueOf(i);
            // Subjects "1" to "5", so index 1 in the list is subject 2.
            table.score = i == 2 ? subject2Score : 10;
            tables.add(table);
        }
        return tables;
    }

    private static MockResponse uploadOk(int subject2Score) {
        // The upload answer returns the tables with subject 2's new score, which the manager
        // stores.
        return new MockResponse().setBody("{\"status\":\"1\",\"data\":" + new Gson().toJson(tables(subject2Score)) + "}");
    }

    private static List<String> mails() {
        List<String> texts = new ArrayList<>();
        for (MailBean mail : MailStore.INSTANCE.loadMails()) {
            texts.add(mail.content);
        }
        return texts;
    }

    private static void assertUpload(RecordedRequest upload) {
        assertEquals("/index.php/api/Course/subCounrseInfo", upload.getPath());
        JsonObject json = new Gson().fromJson(upload.getBody().readUtf8(), JsonObject.class);
        // The expected score comes from the same calculator, for subject 2, the seeded birthday in
        // ms, 600 s and one record.
        int score = new ScoreCalculator().calculate("2", UserUtil.calculateAge(1483200000000L), 600, 1);
        JsonObject subject = json.getAsJsonObject("subject_2");
        assertEquals(String.valueOf(score), subject.get("score").getAsString());
        assertEquals("1", subject.get("num").getAsString());
        assertEquals("600", subject.get("time").getAsString());
        // Only subject 2 is sent, because record 200 had no course info and was dropped.
        assertFalse(json.has("subject_1"));
        assertEquals("13800000000", json.get("tel").getAsString());
        assertEquals("com.jalnoren.app", json.get("app_key").getAsString());
        assertEquals(Build.MODEL, json.get("device_name").getAsString());
    }

    /** Leaving the main screen scores record 100, drops record 200, and uploads. */
    @Test
    public void exitUploadsScoredRecords() throws Exception {
        seedRecords();
        // 55 to 62 crosses 60, so a level-up mail is expected.
        responses.add(uploadOk(62));
        ActivityController<MainActivity> main = ScreenPrinter.launch();
        main.pause().stop().destroy();
        assertUpload(requests.poll(5, TimeUnit.SECONDS));
        // The records are cleared on another thread after the upload succeeds, so the test waits
        // for it.
        PcTestSupport.await(() -> GameTimeStore.getGameTimes() == null);
        // Milestones are keyed by "ae_" plus the unit id.
        MilestoneBean milestone = MilestoneStore.getMilestones().get("ae_u1");
        assertTrue(milestone.takeEffect);
        // k1's 600 s passes the 300 s mark, so the milestone takes effect and its message is
        // mailed.
        assertEquals(600, milestone.apps.get(0).time);
        List<String> mails = mails();
        assertTrue(mails.contains(milestone.message));
        assertTrue(mails.contains("铛铛铛，您的宝宝[数学思维]能力升级啦！"));
        assertEquals(62, QuantitativeTableStore.getTables().get(1).score);
    }

    /** With the service: 30 s after the main screen is left the task hands the upload to UpdateAbilityService. */
    @Test
    public void delayedUploadGoesThroughTheService() throws Exception {
        seedRecords();
        responses.add(uploadOk(50));
        ActivityController<MainActivity> main = ScreenPrinter.launch();
        main.pause();
        // Pausing schedules the delayed upload task; resuming cancels it and clears the field.
        assertNotNull(field("timerTask"));
        main.resume();
        assertNull(field("timerTask"));
        // The task is run at once instead of waiting out its delay.
        new DelayedUploadTask().run();
        PcTestSupport.await(() -> shadowOf(main.get()).peekNextStartedService() != null);
        Intent intent = shadowOf(main.get()).getNextStartedService();
        // subTimes lists the start times of the records to upload: only 100, since record 200 was
        // dropped.
        assertEquals("[100]", intent.getStringExtra("subTimes"));
        assertTrue(mails().contains(ApkUtil.getAppName()));
        // Robolectric only records the started service, so it is built and started by hand with
        // the captured intent.
        Robolectric.buildService(UpdateAbilityService.class, intent).create().startCommand(0, 1);
        assertUpload(requests.poll(5, TimeUnit.SECONDS));
        PcTestSupport.await(() -> GameTimeStore.getGameTimes() == null);
        // 55 to 50 crosses no threshold, so no level-up mail this time.
        assertFalse(mails().contains("铛铛铛，您的宝宝[数学思维]能力升级啦！"));
    }

    private static Object field(String name) throws Exception {
        // Reads the manager's private field by reflection.
        java.lang.reflect.Field field = AbilityReportManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ARM);
    }

    /** An upload the server refuses keeps the records for the next exit. */
    @Test
    public void failedUploadKeepsRecords() throws Exception {
        seedRecords();
        responses.add(new MockResponse().setResponseCode(500));
        ScreenPrinter.launch().pause().stop().destroy();
        assertEquals("/index.php/api/Course/subCounrseInfo", requests.poll(5, TimeUnit.SECONDS).getPath());
        PcTestSupport.await(() -> !ARM.isUploaded());
        // Record 100 is kept for the next exit; record 200 is gone all the same.
        assertEquals(Arrays.asList(100L), new ArrayList<>(GameTimeStore.getGameTimes().keySet()));
        // The milestone does not take effect when the upload fails.
        assertFalse(MilestoneStore.getMilestones().get("ae_u1").takeEffect);
    }

    /** The main screen fetches this app's course info once, which makes the unit's milestone. */
    @Test
    public void enterFetchesCourseInfoOnce() throws Exception {
        // Without seedRecords the launch fetches this app's course info; the answer lists apps a
        // and b under unit u1.
        responses.add(new MockResponse().setBody("{\"status\":\"1\",\"data\":{\"position\":\"2\",\"unit_id\":\"u1\","
                + "\"unit_name\":\"Unit\",\"course_id\":\"c1\",\"course_name\":\"Course\",\"is_belongcourse\":\"1\","
                + "\"age_2\":\"2\",\"app_list\":[{\"app_key\":\"a\"},{\"app_key\":\"b\"}]}}"));
        ActivityController<MainActivity> main = ScreenPrinter.launch();
        RecordedRequest fetch = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("/index.php/api/Course/appCourseInfo", fetch.getPath());
        assertEquals("app_key=com.jalnoren.app", fetch.getBody().readUtf8());
        PcTestSupport.await(() -> MilestoneStore.getMilestones() != null);
        // Each listed app gets the unit's course info stored under its own key.
        assertEquals("u1", GameTimeStore.findCourseInfo("a").unit_id);
        MilestoneBean milestone = MilestoneStore.getMilestones().get("ae_u1");
        assertFalse(milestone.takeEffect);
        assertEquals("宝宝已完成[Course][Unit]的学习，可以给宝宝更多的表扬和奖励噢。", milestone.message);
        assertEquals(2, milestone.apps.size());
        assertTrue(mails().contains(ApkUtil.getAppName()));
        // A pause and resume does not fetch again, so the counter stays at one.
        main.pause().resume();
        assertEquals(1, requestCount.get());
    }

    /** One milestone per unit; it takes effect, once, when every app passed 300 s. */
    @Test
    public void milestoneTakesEffectOnce() {
        List<AppBean> apps = new ArrayList<>(Arrays.asList(app("a"), app("b")));
        MilestoneBean created = ARM.createMilestone("u9", "C", "U", apps);
        // A second milestone for the same unit, or one with no apps, is refused with null.
        assertNull(ARM.createMilestone("u9", "C", "U", apps));
        assertNull(ARM.createMilestone("u8", "C", "U", new ArrayList<>()));
        ARM.accumulateAppTime("u9", "a", 301);
        // At 301 and 300 s, b has not yet passed 300, so nothing takes effect.
        ARM.accumulateAppTime("u9", "b", 300);
        assertFalse(MilestoneStore.getMilestones().get("ae_u9").takeEffect);
        // b reaches 301; the later time on a sends no second mail, so the message appears once.
        ARM.accumulateAppTime("u9", "b", 1);
        ARM.accumulateAppTime("u9", "a", 100);
        assertTrue(MilestoneStore.getMilestones().get("ae_u9").takeEffect);
        assertEquals(1, mails().stream().filter(created.message::equals).count());
        ARM.addSimulatedRecord(5);
        // After addSimulatedRecord, two milestones are stored, u9's among them.
        assertEquals(2, MilestoneStore.getMilestones().size());
    }

    /** The level-up texts and the 60/80 thresholds. */
    @Test
    public void levelUpMessagesAndThresholds() {
        // Index 0 gives the first level-up text; index 7 gives an empty mail.
        ARM.announceLevelUp(0);
        ARM.announceLevelUp(7);
        assertEquals(Arrays.asList("铛铛铛，您的宝宝[科学认知]能力升级啦！", ""), mails());
        // True when the new score passes 60 or 80 from below: 55 to 62, 62 to 85, and 55 to 85.
        assertTrue(ARM.isScoreThresholdCrossed(55, 62));
        assertTrue(ARM.isScoreThresholdCrossed(62, 85));
        assertTrue(ARM.isScoreThresholdCrossed(55, 85));
        assertFalse(ARM.isScoreThresholdCrossed(85, 90));
        // From 0 nothing is reported, even though 70 is past 60.
        assertFalse(ARM.isScoreThresholdCrossed(0, 70));
        assertFalse(ARM.isScoreThresholdCrossed(61, 79));
    }
}
