/*
 * Installs a process-wide Coil ImageLoader built on the provider's OkHttp client, so requests
 * through Coil's singleton loader use that client.
 */
package app.startup

import android.app.Application
import app.initializer.AppInitializer
import app.retrofit.OkHttpClientProvider
import coil.Coil
import coil.ImageLoader

class OkHttpInitializer(
    private val okHttpClientProvider: OkHttpClientProvider
) : AppInitializer {

    override fun initialize(application: Application) {
        Coil.setImageLoader(
            ImageLoader.Builder(application)
                .okHttpClient(okHttpClientProvider.get())
                .build()
        )
    }
}
