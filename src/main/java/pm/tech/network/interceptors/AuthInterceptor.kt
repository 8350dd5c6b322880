/*
 * Adds authentication headers to outgoing requests and recovers from HTTP 401 responses, either by
 * retrying with tokens that changed meanwhile or by refreshing them once. intercept decides from
 * the Retrofit method's annotations whether a request needs authentication, and handleUnauthorized
 * sends it with headers built by withAuthHeaders. On a 401 it takes a lock on the interceptor and
 * compares the stored access token with the one it sent. The refresh goes through a separate,
 * lazily built Retrofit RefreshApi, and the tokens are cleared in the token store when the refresh
 * fails.
 */
package pm.tech.network.interceptors

import app.network.MwResultCallAdapterFactory
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import app.http.bridge.ChainCalls
import app.retrofit.DefaultOkHttpClientProvider
import app.annotations.ChannelHeaderInterceptor
import httpheaders.NoAuthorization
import httpheaders.SkipAuthorizationHeader
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import java.io.IOException
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.create

class AuthInterceptor(
    private val baseUrl: () -> String,
    private val authDependencies: AuthTokenStore,
    private val authorizationForceIgnoredUrls: () -> Iterable<Regex>,
): Interceptor {

    /**
     * Requests go through unchanged when the method carries NoAuthorization or when the store
     * holds no tokens.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val authTokens = authDependencies.getAuthTokens()

        if (requiresAuthentication(request) && authTokens != null) {
            return handleUnauthorized(chain, request, authTokens)
        }

        return ChainCalls.proceed(chain, request)
    }

    private fun handleUnauthorized(
        chain: Interceptor.Chain,
        request: Request,
        authTokens: AuthTokenStore.AuthTokens,
    ): Response {

        // Skipping only drops the Authorization header; X-Access-Token is still attached by
        // withAuthHeaders.
        val skipAuthorization = hasSkipAuthorizationHeader(request) || isForceIgnoredUrl(request)
        val response = ChainCalls.proceed(chain, request.withAuthHeaders(authTokens, skipAuthorization))

        if (response.code == HTTP_UNAUTHORIZED) {
            // Locking on the interceptor makes concurrent 401s queue up, so only the first one
            // refreshes and the later ones find a changed token and take the retry branch.
            synchronized(this@AuthInterceptor) {
                val currentTokens = authDependencies.getAuthTokens()
                val currentAccessToken = currentTokens?.accessToken

                when {
                    // Tokens were replaced by another request meanwhile: retry with them.
                    currentAccessToken != authTokens.accessToken && currentAccessToken != null -> {
                        response.closeQuietly()
                        return ChainCalls.proceed(chain, request.withAuthHeaders(currentTokens!!, skipAuthorization))
                    }

                    // The store was cleared, for example after another thread's refresh failed, so
                    // the original 401 is handed back unchanged.
                    currentAccessToken == null -> {
                        return response
                    }

                    // Tokens are unchanged: refresh them and retry once.
                    else -> {
                        // runCatching is inline, so the return inside it leaves handleUnauthorized
                        // directly and onFailure runs only when something throws.
                        runCatching {
                            response.closeQuietly()
                            val updatedToken = refreshAuthTokens(authTokens.refreshToken)
                            val newResponse = ChainCalls.proceed(chain, request.withAuthHeaders(updatedToken, skipAuthorization))

                            // A second 401 after a fresh refresh clears the tokens, so later calls
                            // skip authentication in intercept instead of looping through
                            // refreshes.
                            if (newResponse.code == HTTP_UNAUTHORIZED &&
                                authDependencies.getAuthTokens() != null
                            ) {
                                authDependencies.clearTokens()
                            }

                            return newResponse
                        }.onFailure {
                            if (authDependencies.getAuthTokens() != null) {
                                authDependencies.clearTokens()
                            }
                            // Non-IO errors are wrapped so that callers only ever see IOException
                            // from this interceptor.
                            throw if (it is IOException) it else IOException(it)
                        }
                    }
                }
            }
        }
        return response
    }

    private fun requiresAuthentication(request: Request): Boolean {
        // A request without an Invocation tag yields null == null, so it counts as needing
        // authentication.
        return request.tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(NoAuthorization::class.java) == null
    }

    private fun hasSkipAuthorizationHeader(request: Request): Boolean {
        return request.tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(SkipAuthorizationHeader::class.java) != null
    }

    /**
     * header() replaces any existing value with the same name, so a retry overwrites the token
     * from the earlier attempt instead of adding a second header.
     */
    private fun Request.withAuthHeaders(
        tokens: AuthTokenStore.AuthTokens,
        skipAuthorizationHeader: Boolean,
    ): Request = newBuilder().apply {

        if (!skipAuthorizationHeader) {
            header(
                name = HEADER_AUTHORIZATION,
                value = tokens.token,
            )
        }

        header(HEADER_X_ACCESS_TOKEN, tokens.accessToken)
    }.build()

    /**
     * containsMatchIn matches anywhere in the full URL, so a pattern such as "/auth/refresh" also
     * covers that path with any host or query.
     */
    private fun isForceIgnoredUrl(request: Request): Boolean {
        val url = request.url.toString()
        return authorizationForceIgnoredUrls().any { regex ->
            regex.containsMatchIn(url)
        }
    }

    /**
     * Both lazy values are built on the first refresh, and baseUrl() is read only at that point.
     */
    private val json: Json by lazy(::createJson)

    private val refreshApi: RefreshApi by lazy(::createRefreshApi)

    private fun createJson(): Json = Json { configureJson() }

    private fun JsonBuilder.configureJson() {
        // When the input holds null or an unknown enum value for a non-null property that has a
        // default, the default is used instead of failing.
        coerceInputValues = true
    }

    private fun createRefreshApi(): RefreshApi {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(
                DefaultOkHttpClientProvider.default()
                    .addBeforeAuthInterceptor(ChannelHeaderInterceptor())
                    .createClient()
            )
            .addConverterFactory(json.asConverterFactory(CT_JSON.toMediaType()))
            .addCallAdapterFactory(MwResultCallAdapterFactory())
            .build()
        return retrofit.create()
    }

    /**
     * runBlocking blocks the network thread while the lock is held, because intercept must return
     * a Response synchronously.
     */
    private fun refreshAuthTokens(
        refreshToken: String
    ): AuthTokenStore.AuthTokens = runBlocking {
        val response = refreshApi.refreshAuthTokens(
            refreshAuthTokensRequest = RefreshApi.RefreshAuthTokensRequest(
                refreshToken = refreshToken,
            )
        )

        // The AuthTokens returned by saveTokens becomes the block's result and is used for the
        // retry.
        authDependencies.saveTokens(response.token, response.accessToken, response.refreshToken)
    }

    companion object {
        private const val CT_JSON = "application/json"
        private const val HTTP_UNAUTHORIZED = 401
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_X_ACCESS_TOKEN = "X-Access-Token"
    }
}
