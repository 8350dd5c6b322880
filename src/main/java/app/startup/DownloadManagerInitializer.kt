/*
 * Passes the client from OkHttpClientProvider to the download ClientConfigurer once, when the
 * application initializers run.
 */
package app.startup

import android.app.Application
import app.download.ClientConfigurer
import app.initializer.AppInitializer
import app.retrofit.OkHttpClientProvider

internal class DownloadManagerInitializer(
    private val downloadManagerSupervisor: ClientConfigurer,
    private val okHttpClientProvider: OkHttpClientProvider,
) : AppInitializer {

    override fun initialize(application: Application) {
        downloadManagerSupervisor.configure(okHttpClientProvider.get())
    }
}
