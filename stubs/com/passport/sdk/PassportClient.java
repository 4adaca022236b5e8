// Stand-in for the account sign-in service (outside code): nobody is signed in unless a test's own
// call signs someone in.
package com.passport.sdk;

public class PassportClient {
    private static Session session;

    /** A signed-in account: its phone number and whether the parents' mini program is bound. */
    public static class Session {
        public final String phone;
        public final boolean miniProgramBound;

        public Session(String phone, boolean miniProgramBound) {
            this.phone = phone;
            this.miniProgramBound = miniProgramBound;
        }
    }

    /** The signed-in account, or null. */
    public static Session getSession() {
        return session;
    }

    /** Sets the signed-in account (null signs out). */
    public static void setSession(Session value) {
        session = value;
    }
}
