package app.annotations

import app.http.bridge.ChainCalls
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

internal class BaseUrlInterceptor(
    initialRestClientBaseUrl: String,
    private val isKnownBaseUrl: (baseUrl: String) -> Boolean,
    private val availableBaseUrl: suspend () -> String,
) : Interceptor {

    // Guards switching to another base URL after a failed request.
    private val lock: Any = Any()
    private var baseUrl: BaseUrl = BaseUrl(
        url = initialRestClientBaseUrl.toHttpUrl(),
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val url: HttpUrl = request.url
        // Scheme and host are matched, and the port when it is not the scheme's default, so the
        // path does not change whether a server is known.
        val urlAsString: String = url.scheme + "://" + url.host +
            (if (url.port != HttpUrl.defaultPort(url.scheme)) ":" + url.port else "")
        val isRequestFromTransportServer: Boolean = isKnownBaseUrl(urlAsString)

        // Requests to known servers are sent to the currently selected base URL.
        val newRequest: Request = if (isRequestFromTransportServer) {
            request.newBuilderWithBaseUrl(baseUrl).build()
        } else {
            request
        }

        // Failures are captured rather than thrown so that handleResponse can decide whether to
        // switch base URL first.
        val result: Result<Response> = runCatching {
            ChainCalls.proceed(chain, newRequest)
        }

        return handleResponse(
            result = result,
            shouldRetry = isRequestFromTransportServer,
            refresh = { refreshedResult: Result<Response> ->
                interceptWithRefreshedBaseUrl(
                    request = newRequest,
                    chain = chain,
                    result = refreshedResult,
                )
            },
        )
    }

    // Fetches a new base URL if the failed request used the current one, and repeats the request
    // against it when it differs from the request's base URL.
    private fun interceptWithRefreshedBaseUrl(
        request: Request,
        chain: Interceptor.Chain,
        result: Result<Response>,
    ): Response {
        // Runs under the lock. If another thread already moved away from this request's base URL,
        // that value is reused instead of fetching again.
        val currentBaseUrl: BaseUrl = baseUrl
        val requestBaseUrl: BaseUrl = request.url.toServerErrorRequest()

        var latestBaseUrl = if (requestBaseUrl == currentBaseUrl) {
            fetchAvailableBaseUrl().toHttpUrl()
                .toServerErrorRequest()
        } else {
            currentBaseUrl
        }

        if (requestBaseUrl != latestBaseUrl) {
            baseUrl = latestBaseUrl

            // The failed response is closed before the chain proceeds again.
            result.getOrNull()?.closeQuietly()

            return ChainCalls.proceed(
                chain,
                request.newBuilderWithBaseUrl(baseUrl).build(),
            )
        }

        // The base URL is unchanged, so the original response is returned or its exception is
        // rethrown.
        return result.getOrThrow()
    }

    private fun fetchAvailableBaseUrl(): String {
        // Blocks the OkHttp thread, which holds the lock, until a URL is available.
        return runBlocking { availableBaseUrl() }
    }

    // False when the failure means the current base URL should be replaced.
    private fun shouldRetryRequest(result: Result<Response>): Boolean {
        val error: Throwable? = result.exceptionOrNull()

        // Only errors caused by an IOException keep the base URL. Any other exception reaches the
        // final branch and is rethrown without a refresh.
        val errorOccuredDueToExternalFactors: Boolean = error?.cause is IOException
        if (errorOccuredDueToExternalFactors) {
            return false
        }

        val response: Response? = result.getOrNull()
        val httpErrorCode: Int? = response?.code
        val hasHttpError: Boolean = httpErrorCode != null

        if (hasHttpError) {
            // 403, 451 and serverErrorRange codes trigger a switch. Every other code, success
            // included, keeps the current base URL.
            val shouldRetry: Boolean = httpErrorCode != 403 &&
                httpErrorCode != 451 &&
                httpErrorCode !in serverErrorRange

            return shouldRetry
        } else {
            return true
        }
    }

    private fun handleResponse(
        result: Result<Response>,
        shouldRetry: Boolean,
        refresh: (result: Result<Response>) -> Response,
    ): Response {
        // Only requests to known servers are refreshed, one thread at a time.
        if (shouldRetry && shouldRetryRequest(result = result).not()) {
            return synchronized(lock = lock) {
                refresh(result)
            }
        }

        return result.getOrThrow()
    }
}
