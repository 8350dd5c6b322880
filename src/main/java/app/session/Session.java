/*
 * Exposes a token and a User, plus a close() call.
 */
package app.session;

import app.user.User;

public interface Session {
    String getToken();
    User getUser();
    void close();
}
