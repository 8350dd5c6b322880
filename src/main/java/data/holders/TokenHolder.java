package data.holders;

import kotlinx.coroutines.flow.Flow;

import app.platform.Labeled;

public interface TokenHolder extends Labeled {
    /**
     * Tokens are written through setToken and observed through the getState flow.
     */
    Flow getState();

    void setToken(String str);
}
