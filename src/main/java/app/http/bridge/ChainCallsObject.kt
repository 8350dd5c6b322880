package app.http.bridge

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.http.bridge.proceed as proceedWrapped

/**
 * Entry point the interceptors call. It goes through the proceed extension, so an
 * IllegalStateException from the chain arrives wrapped together with the request.
 */
object ChainCalls {
    fun proceed(chain: Interceptor.Chain, request: Request): Response = chain.proceedWrapped(request)
}
