package account.session;

import pm.tech.core.account.data.auth.AuthTokens;

public interface AuthTokensRepository {
    AuthTokens getTokens();

    /**
     * Returns C9.g_2 here, unlike getAuthStatus in AuthSessionStore, which returns C9.P_2.
     */
    C9.g_2 getAuthStatus();

    void saveTokens(AuthTokens authTokens);
}
