/*
 * Checks AnalysisBeanFactory.buildAnalysisList for one ad: eight records with statuses 1 to 4,
 * each paired with apiTag 1 and 3, a str1 shared within a status, the ad's id in str2, and an
 * empty list for a null ad.
 */
package com.jalnoren.plugin.custombanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.custombanner.analysis.AnalysisBeanFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The eight custom-banner analytics records of an ad. */
public class AnalysisBeanFactoryTest {

    @Test
    public void buildsEightRecordsPerAd() {
        OpenAppBean ad = new OpenAppBean();
        ad.adId = "42";
        List<String> records = new ArrayList<>();
        for (AnalysisBean bean : AnalysisBeanFactory.buildAnalysisList(ad)) {
            records.add(bean.status + " " + bean.apiTag + " " + bean.str1 + " " + bean.str2);
        }
        // The expected order is status first and then apiTag within it, so any change in the build
        // order fails this check.
        assertEquals(List.of("1 1 215A7D179D99EE45F48FE930B6CD308D 42", "1 3 215A7D179D99EE45F48FE930B6CD308D 42",
                "2 1 7BC0C0B33BEC5CA62DDF1B512353623B 42", "2 3 7BC0C0B33BEC5CA62DDF1B512353623B 42",
                "3 1 87E5619D38B9101A08D423DEC7E1E261 42", "3 3 87E5619D38B9101A08D423DEC7E1E261 42",
                "4 1 36FF2C069475C9EA884B610DB6B2A0ED 42", "4 3 36FF2C069475C9EA884B610DB6B2A0ED 42"), records);
        assertTrue(AnalysisBeanFactory.buildAnalysisList(null).isEmpty());
    }
}
