package app.http.bridge

import Z9.C_2
import Z9.E_2
import Z9.x_2

/**
 * Proceeds with [request] on this chain; an [IllegalStateException] is rethrown wrapped
 * together with the request.
 */
fun x_2.a_2.proceed(request: C_2): E_2 {
    // Only IllegalStateException is wrapped; other exceptions pass through unchanged.
    try {
        return a(request)
    } catch (e: IllegalStateException) {
        throw ProceedFailedException(request, e)
    }
}
