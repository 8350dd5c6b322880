package app.interceptors

import okhttp3.Interceptor

/**
 * Interceptors that only need the application context, for clients built apart from the main ones.
 */
data class ContextInterceptors(
    val interceptors: Set<Interceptor>,
)
