package sk

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A server is healthy when a GET of its base URL gets an HTTP answer below 500. No answer, an
 * I/O failure or a URL that does not parse count as unhealthy.
 */
class HttpHealthChecker(
    private val client: OkHttpClient,
) : HealthChecker {

    override suspend fun isHealthy(baseUrl: String): Boolean = withContext(Dispatchers.IO) {
        val url = baseUrl.toHttpUrlOrNull() ?: return@withContext false
        try {
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                response.code < 500
            }
        } catch (e: IOException) {
            false
        }
    }
}
