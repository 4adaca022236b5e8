package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugins.interfaces.IAccount;
import com.jalnoren.plugins.interfaces.IPayView;
import com.jalnoren.utils.PayUtil;
import com.jalnoren.utils.PluginUtil;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

/** J2/J3: Paos give the plain default without their plugin and forward to it once registered. */
public class PaoTest {

    @After
    public void unregister() throws Exception {
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(PluginManager.get())).clear();
    }

    @Test
    public void defaultsWithoutPlugins() {
        assertFalse(AdManagerPao.isAdStartUpOpen());
        assertEquals("", AdManagerPao.getDefaultSelfAdData("1"));
        assertEquals("", BBAdSystemPao.getLocalApkData("1"));
        assertFalse(AccountPao.isLogin());
        assertFalse(PayPao.hasPayPlugin());
        assertFalse(PayUtil.INSTANCE.isPayOpen());
        assertNull(BasePao.getPlugin("Account"));
        VerifyPao.showVerify(2, 8404, "家长中心");
    }

    @Test
    public void forwardsToRegisteredPlugins() {
        final boolean[] privacyShown = new boolean[1];
        IAccount account = new IAccount() {
            public boolean isLogin() {
                return true;
            }

            public boolean isBindingSmallprogram() {
                return true;
            }

            public String getAccount() {
                return "13800000000";
            }

            public long getBabyBirthday() {
                return 0;
            }

            public void showPrivacyAgreementActivity() {
                privacyShown[0] = true;
            }
        };
        PluginManager.get().register("Account", account);
        PluginManager.get().register("PayView", (IPayView) () -> true);
        PluginManager.get().register("AdManager", new Object());

        assertTrue(AccountPao.isLogin());
        assertEquals("13800000000", AccountPao.getAccount());
        AccountPao.showPrivacyAgreementActivity();
        assertTrue(privacyShown[0]);
        assertSame(account, BasePao.getPlugin("Account"));
        assertSame(account, PluginUtil.INSTANCE.getPlugin("Account"));
        assertTrue(PayPao.hasPayPlugin());
        assertTrue(PayUtil.INSTANCE.isPayOpen());
        // registered under the name, but not the ad-manager interface: still the default
        assertFalse(AdManagerPao.isOpenScreenReady());
    }
}
