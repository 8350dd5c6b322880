/*
 * Holds the debug flag and OkHttp interceptors used to build the SSE client.
 */
package app.galvato

import okhttp3.Interceptor

data class GalvatoClientDependencies(
    val debugMode: Boolean,
    val interceptors: Set<Interceptor>,
)
