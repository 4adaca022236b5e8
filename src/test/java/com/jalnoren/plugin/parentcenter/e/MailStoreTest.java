/*
 * Saves and loads mail lists through the singleton store and checks how it handles a null list and
 * a stored "null" text.
 */
package com.jalnoren.plugin.parentcenter.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.parentcenter.bean.MailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The mailbox store. */
@RunWith(RobolectricTestRunner.class)
public class MailStoreTest {

    private static MailBean mail(String content) {
        MailBean mail = new MailBean();
        mail.content = content;
        return mail;
    }

    @Test
    public void savesAndLoadsMails() {
        assertTrue(MailStore.INSTANCE.loadMails().isEmpty());
        MailStore.INSTANCE.saveMails(Arrays.asList(mail("m1"), mail("m2")));
        // Saving null leaves the two earlier mails in place.
        MailStore.INSTANCE.saveMails(null);
        List<MailBean> mails = MailStore.INSTANCE.loadMails();
        assertEquals(Arrays.asList("m1", "m2"), Arrays.asList(mails.get(0).content, mails.get(1).content));
        // A raw "null" under the mails key loads as an empty list rather than failing.
        MailStore.INSTANCE.putString("DATA_PARENTS_MAIL", "null");
        assertTrue(MailStore.INSTANCE.loadMails().isEmpty());
    }
}
