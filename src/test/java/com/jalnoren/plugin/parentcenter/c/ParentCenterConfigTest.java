/*
 * Resolves the parent-centre wake and sleep string-resource tables to their texts and checks that
 * the snooze option and label tables line up.
 */
package com.jalnoren.plugin.parentcenter.c;

import static org.junit.Assert.assertEquals;

import com.jalnoren.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wake and sleep time tables resolve to their half-hour texts; parallel tables agree. */
@RunWith(RobolectricTestRunner.class)
public class ParentCenterConfigTest {

    /**
     * Each id is looked up in the app's strings and joined with spaces; trim drops the trailing
     * one.
     */
    private static String texts(int[] ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(App.get().getString(id)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void timeTables() {
        assertEquals("05:00 05:30 06:00 06:30 07:00 07:30 08:00 08:30 09:00", texts(ParentCenterConfig.wakeTimeResIds));
        // Nine half-hour steps from 20:00 that wrap past midnight to 00:00.
        assertEquals("20:00 20:30 21:00 21:30 22:00 22:30 23:00 23:30 00:00", texts(ParentCenterConfig.sleepTimeResIds));
        assertEquals(ParentCenterConfig.snoozeOptions.length, ParentCenterConfig.snoozeLabels.length);
        // The first label is the first option's number followed by the minutes unit.
        assertEquals(ParentCenterConfig.snoozeOptions[0] + "分钟", ParentCenterConfig.snoozeLabels[0]);
    }
}
