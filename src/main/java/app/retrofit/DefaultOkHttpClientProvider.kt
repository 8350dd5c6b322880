package app.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/** Default OkHttp-client построитель:
 *  таймауты + опциональные interceptors + опциональный `HttpLoggingInterceptor`
 *  при [RetrofitClient.Config.debugMode]. */
class DefaultOkHttpClientProvider(private val config: RetrofitClient.Config) : OkHttpClientProvider {

    companion object {
        /**
         * A getter, not a stored builder: each access yields a fresh OkHttpClient.Builder, so
         * instances never share configuration.
         */
        private val builder: OkHttpClient.Builder
            get() = OkHttpClient.Builder()

        /**
         * Default timeouts, no interceptors, no logging. The base URL of the config is not used
         * by a client provider.
         */
        fun default(): DefaultOkHttpClientProvider = DefaultOkHttpClientProvider(RetrofitClient.Config(baseUrl = ""))
    }

    /**
     * A new provider whose client runs [interceptor] before the interceptors of this one.
     */
    fun addBeforeAuthInterceptor(interceptor: Interceptor): DefaultOkHttpClientProvider =
        DefaultOkHttpClientProvider(config.copy(interceptors = linkedSetOf(interceptor) + config.interceptors))

    fun createClient(): OkHttpClient = client

    private val client: OkHttpClient = run {
        val b = builder
            .connectTimeout(config.timeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(config.timeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(config.timeoutMs, TimeUnit.MILLISECONDS)
        config.interceptors.forEach { b.addInterceptor(it) }
        // Added after the custom interceptors, so it logs requests as they left them. BODY level
        // logs full headers and bodies.
        if (config.debugMode) {
            b.addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
        }
        b.build()
    }

    override fun get(): OkHttpClient = client
}
