package com.jalnoren.plugin.parentcenter.manager;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.parentcenter.bean.CourseInfo;
import com.jalnoren.plugin.parentcenter.bean.GameTime;
import com.jalnoren.plugin.parentcenter.bean.QuantitativeTable;
import com.jalnoren.plugin.parentcenter.e.GameTimeStore;
import com.jalnoren.plugin.parentcenter.e.QuantitativeTableStore;
import com.jalnoren.utils.LogUtil;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Result of an ability upload. Status "1": the uploaded records (subTimes) add their time to their
 * unit's milestone and leave the store, each
 * subject whose new score crosses 60 or 80 is announced, and the new abilities are kept. On error
 * the records stay for the next upload. Either way the next exit may upload again.
 */
public class UploadResultSubscriber extends Subscriber<BaseRespBean<List<QuantitativeTable>>> {
    private final List<Long> subTimes;

    public UploadResultSubscriber(List<Long> subTimes) {
        this.subTimes = subTimes;
    }

    @Override
    public void onNext(BaseRespBean<List<QuantitativeTable>> resp) {
        // Any other status leaves the records and stored tables as they were; onCompleted still
        // clears the uploaded flag.
        if (!"1".equals(resp.getStatus())) {
            return;
        }
        // The uploaded course records add their time to their unit's milestone, once.
        Map<Long, GameTime> stored = GameTimeStore.getGameTimes();
        for (Long startTime : subTimes) {
            // A record already gone from the store, or of an app with no course info, adds no time
            // but is still removed below.
            GameTime record = stored == null ? null : stored.get(startTime);
            CourseInfo info = record == null ? null : GameTimeStore.findCourseInfo(record.appKey);
            if (info != null) {
                AbilityReportManager.INSTANCE.accumulateAppTime(info.unit_id, record.appKey, record.totalTime);
            }
        }
        // Removed only after its time is added, so each record counts once; a later upload no
        // longer finds it.
        GameTimeStore.remove(subTimes);
        List<QuantitativeTable> tables = resp.getData();
        if (tables == null) {
            return;
        }
        List<QuantitativeTable> old = QuantitativeTableStore.getTables();
        // Old and new tables are paired by index; extra entries on either side are not compared,
        // and with no stored tables nothing is announced.
        for (int i = 0; old != null && i < old.size() && i < tables.size(); i++) {
            if (AbilityReportManager.INSTANCE.isScoreThresholdCrossed(old.get(i).score, tables.get(i).score)) {
                AbilityReportManager.INSTANCE.announceLevelUp(i);
            }
        }
        // Saved after the comparison, which needs the old scores.
        QuantitativeTableStore.saveTables(tables);
    }

    @Override
    public void onCompleted() {
        AbilityReportManager.INSTANCE.setUploaded(false);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("pc", "能力值提交失败 " + e);
        AbilityReportManager.INSTANCE.setUploaded(false);
    }
}
