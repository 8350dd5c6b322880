/*
 * Sets the x-channel header on each request passing through it, then forwards the rebuilt request
 * via ChainCalls.
 */
package app.annotations

import app.http.bridge.ChainCalls
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

public class ChannelHeaderInterceptor(
    private val xChanel: String = "NATIVE_ANDROID_IOLITE",
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder: Request.Builder = chain.request().newBuilder()

        // header() replaces any existing x-channel value rather than adding a second one.
        requestBuilder.header(name = "x-channel", value = xChanel)

        return ChainCalls.proceed(chain, requestBuilder.build())
    }
}
