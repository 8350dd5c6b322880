package account.session;

import pm.tech.core.account.data.auth.AuthTokens;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public interface AuthTokensRepository {
    AuthTokens getTokens();

    /**
     * Returns Flow here, unlike getAuthStatus in AuthSessionStore, which returns StateFlow.
     */
    Flow<AuthTokens> getAuthStatus();

    void saveTokens(AuthTokens authTokens);
}
