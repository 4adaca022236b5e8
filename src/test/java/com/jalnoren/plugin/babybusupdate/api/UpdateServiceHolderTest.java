/*
 * Plain JUnit test that each API accessor hands back the same cached instance on every call. It
 * also checks that the update holder's default and string-converter APIs are different objects and
 * that CampaignApi caches its service too.
 */
package com.jalnoren.plugin.babybusupdate.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.jalnoren.plugin.magicview.campaign.api.CampaignApi;

import org.junit.Test;

/** The service holders keep one service per converter. */
public class UpdateServiceHolderTest {

    @Test
    public void oneServicePerConverter() {
        UpdateApi api = UpdateServiceHolder.INSTANCE.getApi();
        assertNotNull(api);
        assertSame(api, UpdateServiceHolder.INSTANCE.getApi());
        UpdateApi stringApi = UpdateServiceHolder.INSTANCE.getStringApi();
        assertSame(stringApi, UpdateServiceHolder.INSTANCE.getStringApi());
        assertNotSame(api, stringApi);
        assertSame(CampaignApi.getService(), CampaignApi.getService());
    }
}
