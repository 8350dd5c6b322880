package account.session;

import pm.tech.core.account.data.auth.AuthTokens;

public interface AuthSessionStore {
    AuthTokens getTokens();

    C9.P_2 getAuthStatus();

    boolean isAuthenticated();

    /**
     * Takes login, password and code and returns the resulting tokens.
     */
    AuthTokens signIn(String login, String password, String code);

    void saveTokens(AuthTokens authTokens);
}
