/*
 * Stand-in for the Xiaomi account sign-in service (SocialNetwork.XIAOMI; no registry serves it, and
 * the app answers that this sign-in is not available): nobody signs in through it, so its session
 * holds no user, and a logout has nothing to end.
 */
package com.xiaomi.account;

public class MiLoginHelper {

    private final Session session = new Session();

    public Session getSession() {
        return session;
    }

    /** Ends the sign-in of the caller's user with the service. */
    public void logout(Object caller) {
        session.clear();
    }

    /** The signed-in user of the service; none here. */
    public static class Session {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void clear() {
            userId = null;
        }
    }
}
