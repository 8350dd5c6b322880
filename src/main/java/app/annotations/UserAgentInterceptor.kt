/*
 * Resolves a user agent string once and sets it as the User-Agent header on each request passing
 * through.
 */
package app.annotations

import android.content.Context
import android.webkit.WebSettings
import app.http.bridge.ChainCalls
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class UserAgentInterceptor(
    private val context: Context,
) : Interceptor {

    /**
     * Computed once during construction, so the WebView lookup runs only then.
     */
    private val userAgent: String? = createUserAgent()

    // Prefers the WebView user agent and falls back to the system http.agent property.
    private fun createUserAgent(): String? {
        // Both a thrown exception and an empty string become null here, so either one lets the
        // http.agent fallback run.
        val defaultUserAgent: String? = try {
            WebSettings.getDefaultUserAgent(/* context = */ context)
        } catch (e: Exception) {
            null
        }?.ifEmpty {
            null
        }

        return defaultUserAgent ?: try {
            System.getProperty("http.agent")
        } catch (e: Exception) {
            null
        }?.ifEmpty {
            null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()

        val newRequest: Request = originalRequest.newBuilder().apply {
            // When both sources yield null, the request's own User-Agent is left untouched.
            userAgent?.also { header(name = "User-Agent", value = it) }
        }.build()

        return ChainCalls.proceed(chain, newRequest)
    }
}
