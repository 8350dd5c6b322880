/*
 * Offers two coroutine-style calls: one refreshes the token, the other fetches it as a String.
 */
package app.exchange;

import kotlin.coroutines.Continuation;

public interface TokenDataSource {

    Object refreshToken(Continuation<? super kotlin.Unit> continuation);

    Object fetchToken(Continuation<? super String> continuation);
}
