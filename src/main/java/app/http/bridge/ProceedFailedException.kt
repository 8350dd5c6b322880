/*
 * Throwable that keeps the failed request in its message and the original error as its cause.
 */
package app.http.bridge

import okhttp3.Request

internal class ProceedFailedException(
    request: Request,
    override val cause: Throwable,
) : Throwable(cause) {
    override val message: String = "okhttp3.Interceptor.Chain.proceed failed for request:\n$request"
}
