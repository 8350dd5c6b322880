/*
 * Adds the current locale tag as a language header to each forwarded request, with an opt-out read
 * from the request's Retrofit invocation tag.
 */
package app.annotations

import app.http.bridge.ChainCalls
import app.locale.LocaleTagProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import javax.inject.Provider

internal class LanguageHeaderInterceptor(
    private val localeTagProvider: Provider<LocaleTagProvider>,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val newRequest: Request = request.newBuilder().apply {
            val needLanguageHeader: Boolean = chain.request().needLanguageHeader()
            if (needLanguageHeader) {
                // addHeader appends, so a request that already carries X-Language ends up with two
                // values.
                addHeader(
                    name = X_LANGUAGE,
                    value = localeTagProvider.get().localeTag(),
                )
            }
        }.build()

        return ChainCalls.proceed(chain, newRequest)
    }

    // Retrofit methods annotated with WithoutLanguageHeader are sent without the language header.
    private fun Request.needLanguageHeader(): Boolean {
        // Requests built outside Retrofit have no Invocation tag; the null chain then equals null,
        // so they still get the header.
        val invocation: Invocation? = tag(Invocation::class.java)
        return invocation?.method()
            ?.getAnnotation(WithoutLanguageHeader::class.java) == null
    }

    private companion object {

        private const val X_LANGUAGE: String = "X-Language"
    }
}
