/*
 * Marks each request with X-Response-Error set to true before forwarding it.
 */
package app.annotations

import app.http.bridge.ChainCalls
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class ResponseErrorHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val newRequest: Request = request.newBuilder().apply {
            // addHeader appends, so an existing value under this name stays alongside the new one.
            addHeader("X-Response-Error", "true")
        }.build()

        return ChainCalls.proceed(chain, newRequest)
    }
}
