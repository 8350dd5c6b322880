package sports

import app.date.DateParser
import app.retrofit.DefaultOkHttpClientProvider
import app.retrofit.RetrofitClient
import kotlinx.serialization.json.Json
import logging.AppLogger
import okhttp3.Interceptor
import pm.tech.core.utils_date_time.serialization.ServerDateTimeSerializer
import stubs.backend.Session
import stubs.backend.StubServer

/**
 * The app's Retrofit client against a stub server on a free port, as a logged-in user when
 * [session] is set (the same headers the app's AuthInterceptor sends).
 */
class SportsClients(val server: StubServer = StubServer(0).start()) {

    var session: Session? = null

    init {
        // What ServerDateTimeInitializer does at app start.
        ServerDateTimeSerializer.parser = DateParser(AppLogger())
    }

    private val auth = Interceptor { chain ->
        val request = chain.request().newBuilder()
        session?.let {
            request.header("Authorization", it.token)
            request.header("X-Access-Token", it.accessToken)
        }
        chain.proceed(request.build())
    }

    val retrofit: RetrofitClient = RetrofitClient.Config(baseUrl = server.baseUrl, interceptors = setOf(auth)).let { config ->
        RetrofitClient(config, DefaultOkHttpClientProvider(config), Json { ignoreUnknownKeys = true })
    }

    fun signUp(phone: String, balance: Double = 0.0): Session =
        server.accounts.signUp(phone, "secret1", "TZS", "sw", true, emptyMap()).also {
            it.account.available = balance
            session = it
        }

    fun stop() = server.stop()
}
