package account.session;

import pm.tech.core.account.data.auth.AuthTokens;
import kotlinx.coroutines.flow.StateFlow;

public interface AuthSessionStore {
    AuthTokens getTokens();

    StateFlow<Boolean> getAuthStatus();

    /**
     * The same as getAuthStatus(), under the name (isAuthorized) some users read it by.
     */
    default StateFlow<Boolean> getIsAuthorized() {
        return getAuthStatus();
    }

    boolean isAuthenticated();

    /**
     * Takes login, password and code and returns the resulting tokens.
     */
    AuthTokens signIn(String login, String password, String code);

    void saveTokens(AuthTokens authTokens);

    /**
     * Forgets the stored tokens, which ends the session.
     */
    void clearTokens();
}
