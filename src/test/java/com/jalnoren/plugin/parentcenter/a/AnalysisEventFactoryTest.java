/*
 * Checks the three event lists the factory builds for an opened app by flattening each bean to its
 * status, API tag, combined id and, optionally, label.
 */
package com.jalnoren.plugin.parentcenter.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Analytics event lists for an opened app. */
public class AnalysisEventFactoryTest {

    /**
     * Joins each bean as status/apiTag/str3, adding /str2 when labels are wanted.
     */
    private static String fields(List<AnalysisBean> beans, boolean withLabels) {
        List<String> out = new ArrayList<>();
        for (AnalysisBean bean : beans) {
            out.add(bean.status + "/" + bean.apiTag + "/" + bean.str3 + (withLabels ? "/" + bean.str2 : ""));
        }
        return String.join(",", out);
    }

    @Test
    public void buildsEventLists() {
        OpenAppBean app = new OpenAppBean();
        app.adId = "A1";
        app.appKey = "com.x";
        app.describe = "d";
        List<AnalysisBean> downloads = AnalysisEventFactory.downloadEvents(app);
        // Four download steps with statuses 1 to 4, each with API tag 2 and str3 built as
        // adId_appKey.
        assertEquals("1/2/A1_com.x/下载apk,2/2/A1_com.x/下载apk完成,3/2/A1_com.x/请求安装apk,4/2/A1_com.x/安装apk完成",
                fields(downloads, true));
        // str1 is a 32-character value; only its length is checked.
        assertEquals(32, downloads.get(0).str1.length());
        List<AnalysisBean> described = AnalysisEventFactory.describeEvents(app);
        assertEquals(4, described.size());
        assertEquals("d", described.get(3).str2);
        assertEquals("A1", described.get(3).str3);
        List<AnalysisBean> ads = AnalysisEventFactory.adEvents(app);
        StringBuilder tags = new StringBuilder();
        for (AnalysisBean bean : ads) {
            tags.append(bean.status).append(bean.apiTag).append(' ');
        }
        // Ad events pair each status 1 to 4 with API tags 1 and 3, status first, giving eight
        // events.
        assertEquals("11 13 21 23 31 33 41 43 ", tags.toString());
        // A null app yields empty lists rather than an exception.
        assertTrue(AnalysisEventFactory.downloadEvents(null).isEmpty());
        assertTrue(AnalysisEventFactory.adEvents(null).isEmpty());
    }
}
