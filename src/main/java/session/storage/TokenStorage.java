package session.storage;

/**
 * The anonymous token the backend hands out to a visitor who has not signed in, so the bet slip
 * survives until sign-in.
 */
public interface TokenStorage {
    /**
     * Null when no token is stored.
     */
    String getToken();

    /**
     * Null removes the stored token.
     */
    void setToken(String token);
}
