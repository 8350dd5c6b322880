/*
 * Labeled holder that exposes its state as a StateFlow and accepts a new token string.
 */
package data.holders;

import kotlinx.coroutines.flow.StateFlow;

import app.platform.Labeled;

public interface TokenHolder extends Labeled {
    StateFlow getState();

    void setToken(String str);
}
