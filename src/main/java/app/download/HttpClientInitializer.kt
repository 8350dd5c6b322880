/*
 * Installs the OkDownload singleton with a connection factory built from a given OkHttp client.
 * The work runs in a coroutine on the application scope, so configure returns before the singleton
 * is set. The client copy follows redirects, keeps cookies in memory and logs headers with
 * credential headers redacted. Breakpoints are stored in SQLite so tasks can resume.
 */
package app.download

import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnSQLite
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import android.content.Context
import app.platform.DefaultScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class HttpClientInitializer(
    private val context: Context,
    private val applicationCoroutineScope: DefaultScope,
    private val ioDispatcher: CoroutineDispatcher,
) : ClientConfigurer {

    /**
     * Uses Dispatchers.IO when no dispatcher is given.
     */
    constructor(
        context: Context,
        applicationCoroutineScope: DefaultScope,
    ) : this(context, applicationCoroutineScope, Dispatchers.IO)

    override fun configure(okHttpClient: OkHttpClient) {
        applicationCoroutineScope.launch(ioDispatcher) {
            val downloadBuilder = OkDownload.Builder(context)
                .downloadStore(BreakpointStoreOnSQLite(context))

            val requestFactoryBuilder = DownloadOkHttp3Connection.Factory()


            // newBuilder starts from the given client's settings and leaves that client unchanged.
            val okHttpBuilder = okHttpClient.newBuilder()
                .followRedirects(true)
                .followSslRedirects(true)
                .cookieJar(MemoryCookieJar())

            // Removes any logging interceptor already on the client so only the redacting one
            // below logs.
            okHttpBuilder.interceptors().removeAll { it is HttpLoggingInterceptor }

            // Log request and response headers, with credentials redacted
            okHttpBuilder.addInterceptor(
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.HEADERS
                    redactHeader("Authorization")
                    redactHeader("Cookie")
                    redactHeader("Set-Cookie")
                }
            )

            downloadBuilder.connectionFactory(
                requestFactoryBuilder.setBuilder(okHttpBuilder)
            ).apply {
                // The download builder is built here, after the connection factory is set, and
                // installed as the global instance.
                OkDownload.setSingletonInstance(build())
            }
        }
    }
}
