package com.jalnoren.plugin.parentcenter.e;

import com.jalnoren.plugin.parentcenter.bean.MailBean;

import java.util.Iterator;
import java.util.List;

/**
 * Messages to the parents, kept in the mailbox (MailStore). A default message (level-up,
 * milestone) is added; the app in use (current) and the app played next (next) each keep one
 * message, the latest.
 */
public class MessageNotifier {
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_CURRENT = 1;
    private static final int TYPE_NEXT = 2;

    public static int defaultType() {
        return TYPE_DEFAULT;
    }

    public static int currentType() {
        return TYPE_CURRENT;
    }

    public static int nextType() {
        return TYPE_NEXT;
    }

    public static void send(int type, String message) {
        // Read, changed and rewritten as a whole list on every send.
        List<MailBean> mails = MailStore.INSTANCE.loadMails();
        // Default messages accumulate. A current or next message first removes every earlier one
        // of its type, so at most one of each remains.
        if (type != TYPE_DEFAULT) {
            for (Iterator<MailBean> it = mails.iterator(); it.hasNext(); ) {
                if (it.next().type == type) {
                    it.remove();
                }
            }
        }
        MailBean mail = new MailBean();
        mail.type = type;
        mail.content = message;
        mail.time = System.currentTimeMillis() / 1000;
        mails.add(mail);
        MailStore.INSTANCE.saveMails(mails);
    }
}
