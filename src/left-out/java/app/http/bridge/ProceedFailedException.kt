package app.http.bridge

import Z9.C_2

/**
 * Extends Throwable directly, so catch blocks for Exception do not catch it.
 */
internal class ProceedFailedException(
    request: C_2,
    override val cause: Throwable,
) : Throwable(cause) {
    override val message: String = "okhttp3.Interceptor.Chain.proceed failed for request:\n$request"
}
