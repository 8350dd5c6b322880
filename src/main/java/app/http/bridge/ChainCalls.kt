package app.http.bridge

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Proceeds with [request] on this chain; an [IllegalStateException] is rethrown wrapped
 * together with the request.
 */
fun Interceptor.Chain.proceed(request: Request): Response {
    // Only IllegalStateException is wrapped; other exceptions pass through unchanged.
    try {
        return proceed(request)
    } catch (e: IllegalStateException) {
        throw ProceedFailedException(request, e)
    }
}
