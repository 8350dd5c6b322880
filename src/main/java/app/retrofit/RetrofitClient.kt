/*
 * Builds one Retrofit instance from the config's base URL and the provider's OkHttp client, and
 * creates API implementations from it. The response converter is registered before the JSON
 * converter, so Retrofit tries it first, and calls are adapted by the factory from
 * MwResultCallAdapterFactory.
 */
package app.retrofit

import okhttp3.Interceptor
import kotlinx.serialization.json.Json
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import app.converter.ResponseConverterFactory
import app.network.MwResultCallAdapterFactory
import app.network.NetworkFactory

/**
 * Универсальный Retrofit-клиент: создаёт реализации API-интерфейсов через [create].
 */
class RetrofitClient(
    config: Config,
    okHttpClientProvider: OkHttpClientProvider,
    json: Json,
) : NetworkFactory {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(config.baseUrl)
        .client(okHttpClientProvider.get())
        .addConverterFactory(ResponseConverterFactory())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .addCallAdapterFactory(MwResultCallAdapterFactory())
        .build()

    override fun <T> create(apiInterface: Class<T>): T = retrofit.create(apiInterface)

    /**
     * Only baseUrl is read in this class; the other fields configure the OkHttp client, with
     * timeoutMs given in milliseconds.
     */
    data class Config(
        val baseUrl: String,
        val debugMode: Boolean = false,
        val timeoutMs: Long = 10_000L,
        val interceptors: Set<Interceptor> = emptySet(),
    )
}
