/*
 * Checks how the info store singleton masks the name and certificate number, and how repaired data
 * is merged into the stored response. Both tests install a new response object in the shared
 * singleton, replacing whatever an earlier test left there.
 */
package com.baidu.wallet.rnauth.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.datamodel.RepairedResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored real-name authentication data. */
@RunWith(RobolectricTestRunner.class)
public class RNAuthInfoStoreTest {
    private final RNAuthInfoStore store = RNAuthInfoStore.getInstance();

    @Test
    public void namesAndCertificateCodesAreMasked() {
        RNAuthInfoResponse info = new RNAuthInfoResponse();
        info.true_name = "张三丰";
        info.certificate_code = "110101199001011234";
        store.setDecryptedAuthInfo(info);
        // With false, the first character of the three-character name is replaced by a star and
        // the rest is kept; with true, the name is returned unmasked.
        assertEquals("*三丰", store.getMaskedTrueName(false));
        assertEquals("张三丰", store.getMaskedTrueName(true));
        // An 18-character code keeps its first four and last four characters and stars the ten
        // between them; the 8-character code below comes back whole.
        assertEquals("1101**********1234", store.getMaskedCertificateCode());
        info.certificate_code = "12345678";
        assertEquals("12345678", store.getMaskedCertificateCode());
        store.clearAuthInfo();
        // After clearing there is no name, so the masked form is empty.
        assertEquals("", store.getMaskedTrueName(false));
    }

    @Test
    public void repairedDataReplacesItsFields() {
        RNAuthInfoResponse info = new RNAuthInfoResponse();
        info.bind_card_list = new RNAuthInfoResponse.BindCard[0];
        info.repair_data = new RNAuthInfoResponse.RepairData();
        info.repair_data.mobile_num = "138";
        store.setAuthInfo(info);
        assertFalse(store.hasBindCards());

        RepairedResponse repaired = new RepairedResponse();
        repaired.bind_card_list = new RNAuthInfoResponse.BindCard[]{new RNAuthInfoResponse.BindCard()};
        repaired.auth_state = 3;
        repaired.true_name = "N";
        // A can_bind_card_flag of "1" is what makes canBindCard return true.
        repaired.can_bind_card_flag = "1";
        repaired.certificate_code = "C";
        repaired.certificate_code_ec = "EC";
        // Merging brings in the repaired card list as the same array, along with the auth state on
        // the stored object, the name, the bind flag and both certificate codes; the mobile_num
        // from repair_data is unaffected.
        store.mergeRepairedData(repaired);
        assertTrue(store.hasBindCards());
        assertSame(repaired.bind_card_list, store.getBindCardList());
        assertEquals(3, info.auth_state);
        assertEquals("N", store.getTrueName());
        assertTrue(store.canBindCard());
        assertEquals("C", store.getCertificateCode());
        assertEquals("EC", info.certificate_code_ec);
        assertEquals("138", store.getMobileNum());
    }
}
