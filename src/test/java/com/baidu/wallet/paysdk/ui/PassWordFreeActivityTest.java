/*
 * Tests PassWordFreeActivity's switch. Turning it on shows the limit rows, their tip and the
 * divider, and turning it off hides them again. The notify icon in the title stays visible in both
 * states.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalnoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassWordFreeActivityTest {

    @Test
    public void switchShowsAndHidesTheLimits() {
        PassWordFreeActivity a = Robolectric.buildActivity(PassWordFreeActivity.class).setup().get();
        // This tap on row 1 comes before the switch is on and leaves no selection behind, as the
        // later check shows.
        a.settingLayout.getChildAt(1).performClick();
        a.switchView.performClick();
        assertTrue(a.switchView.isSelected());
        assertEquals(View.VISIBLE, a.settingLayout.getVisibility());
        assertEquals(View.VISIBLE, a.settingTip.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.face_layout_divier).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_right_imgzone2_notify).getVisibility());
        assertFalse(a.settingLayout.getChildAt(1).isSelected());
        // With the switch on, tapping row 2 selects it.
        a.settingLayout.getChildAt(2).performClick();
        assertTrue(a.settingLayout.getChildAt(2).isSelected());

        // Turning the switch off hides the rows, the tip and the divider, while the notify icon
        // stays.
        a.switchView.performClick();
        assertFalse(a.switchView.isSelected());
        assertEquals(View.GONE, a.settingLayout.getVisibility());
        assertEquals(View.GONE, a.settingTip.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.face_layout_divier).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_right_imgzone2_notify).getVisibility());
    }
}
