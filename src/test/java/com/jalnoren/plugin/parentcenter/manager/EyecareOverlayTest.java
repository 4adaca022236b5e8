/*
 * Checks the eye-care overlay that EyecareOverlay lays over the main screen, driven by key-chain
 * values: PC_Eyecarerest switches it on or off and PC_EyecareModel picks its color. The expected
 * alpha comes from a per-hour table indexed by the current hour of the day. tearDown resets the
 * shared test support state, so key-chain values and sign-in do not carry into the next test.
 */
package com.jalnoren.plugin.parentcenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.plugin.parentcenter.PcTestSupport;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.utils.PCKeyChainUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The eye-care tint over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class EyecareOverlayTest {
    /** Alpha by hour 0..23. */
    private static final float[] ALPHA = {0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.3f, 0f, 0.0166f, 0.0332f, 0.0498f, 0.0664f,
            0.083f, 0.1f, 0.1166f, 0.1332f, 0.1498f, 0.1664f, 0.183f, 0.2f, 0.25f, 0.3f, 0.325f, 0.35f, 0.375f};

    @After
    public void tearDown() {
        PcTestSupport.reset();
    }

    /**
     * Reads the tint color; the overlay's background has to be a ColorDrawable, otherwise the cast
     * throws.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void signedInSleepingModeTintsTheMainScreen() {
        PCKeyChainUtils.setValues("PC_Eyecarerest", "1");
        PCKeyChainUtils.setValues("PC_EyecareModel", "3");
        PcTestSupport.signIn("13800000000", true);
        MainActivity main = ScreenPrinter.launch().get();
        View overlay = EyecareOverlay.INSTANCE.getOverlayView();
        assertSame(main, overlay.getContext());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(main.getColor(R.color.color_eyecare_model_sleeping), color(overlay));
        // The table is indexed at run time, so at hour 12 the expected alpha is 0.1, within 0.001.
        assertEquals(ALPHA[Calendar.getInstance().get(Calendar.HOUR_OF_DAY)], overlay.getAlpha(), 0.001f);
    }

    @Test
    public void signedOutUsesRecommendedAndSwitchingOffHides() {
        PCKeyChainUtils.setValues("PC_Eyecarerest", "1");
        PCKeyChainUtils.setValues("PC_EyecareModel", "2");
        ActivityController<MainActivity> main = ScreenPrinter.launch();
        View overlay = EyecareOverlay.INSTANCE.getOverlayView();
        // With model "2" and no sign-in, the tint takes the recommended color.
        assertEquals(main.get().getColor(R.color.color_eyecare_model_recommended), color(overlay));
        PCKeyChainUtils.setValues("PC_Eyecarerest", "0");
        // After the switch goes to "0", the pause and resume is what brings the overlay to GONE;
        // the same view object is checked, so it is hidden rather than replaced.
        main.pause().resume();
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
