package app.exchange;

public interface TokenDataSource {

    /**
     * Both methods take a continuation, so each may suspend before producing its result.
     */
    Object refreshToken(Z8.b_2 continuation);

    Object fetchToken(Z8.b_2 continuation);
}
