/*
 * Copies the client id from the supplied function into two header names on each request and
 * forwards the rebuilt request.
 */
package app.annotations

import app.http.bridge.ChainCalls
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class ClientIdHeaderInterceptor(
    private val xClientId: () -> String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val newRequest: Request = originalRequest.newBuilder().apply {
            // xClientId is invoked once per header, so each name gets its own call's result.
            header(name = "X-ClientId", value = xClientId())
            header(name = "X-Client-Id", value = xClientId())
        }.build()
        return ChainCalls.proceed(chain, newRequest)
    }
}
