package com.jalnoren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** J6 persistence and J8 ad time rules. */
@RunWith(RobolectricTestRunner.class)
public class HostRulesTest {

    @Test
    public void storesRoundTrip() throws Exception {
        assertEquals("", SpUtil.getString("SDK_BANNER_SHOW_TIME", ""));
        SpUtil.putString("SDK_BANNER_SHOW_TIME", "1");
        assertEquals("1", SpUtil.getString("SDK_BANNER_SHOW_TIME", ""));
        SpUtil.remove("SDK_BANNER_SHOW_TIME");
        assertEquals("", SpUtil.getString("SDK_BANNER_SHOW_TIME", ""));

        assertNull(KeyChainUtil.get().getKeyChain("REQUEST_TIME"));
        KeyChainUtil.get().setKeyChain("REQUEST_TIME", "2026-12-12");
        KeyChainUtil.get().setKeyChain("OTHER", "a=b");
        assertEquals("2026-12-12", KeyChainUtil.get().getKeyChain("REQUEST_TIME"));
        assertEquals("a=b", KeyChainUtil.get().getKeyChain("OTHER"));
        assertEquals("1", PCKeyChainUtils.getValues("PC_EyecareModel", "1"));

        String cipher = AESUtils.Encrypt("[{\"app\":\"打开\"}]", "0123456789abcdef");
        assertNotEquals("[{\"app\":\"打开\"}]", cipher);
        assertEquals("[{\"app\":\"打开\"}]", AESUtils.Decrypt(cipher, "0123456789abcdef"));
    }

    @Test
    public void adTimeWindow() {
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        assertTrue(BusinessAdUtil.inTime("" + (now - 60), "" + (now + 60)));
        assertTrue(BusinessAdUtil.inTime(format.format(new Date((now - 60) * 1000)), format.format(new Date((now + 60) * 1000))));
        assertFalse(BusinessAdUtil.inTime("" + (now + 60), "" + (now + 120)));
        assertFalse(BusinessAdUtil.inTime("" + (now - 120), "" + (now - 60)));
        assertFalse(BusinessAdUtil.inTime("", "" + (now + 60)));
        assertTrue(BusinessAdUtil.notStarted("" + (now + 60)));
        assertFalse(BusinessAdUtil.notStarted("" + (now - 60)));
    }
}
