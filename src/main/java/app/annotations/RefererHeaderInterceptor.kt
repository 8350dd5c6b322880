/*
 * Sets the Referer header from the supplied function on each request before forwarding it.
 */
package app.annotations

import app.http.bridge.ChainCalls
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RefererHeaderInterceptor(
    private val referer: () -> String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val newRequest: Request = originalRequest.newBuilder().apply {
            // referer() is evaluated per request, and header() replaces any Referer already set.
            header(name = "Referer", value = referer())
        }.build()
        return ChainCalls.proceed(chain, newRequest)
    }
}
