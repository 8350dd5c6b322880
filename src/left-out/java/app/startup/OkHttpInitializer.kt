package app.startup

import android.app.Application
import app.initializer.AppInitializer
import app.retrofit.OkHttpClientProvider
import i4.a_2
import i4.h_2

class OkHttpInitializer(
    private val okHttpClientProvider: OkHttpClientProvider
) : AppInitializer {

    override fun initialize(application: Application) {
        // Uses the client from okHttpClientProvider, the same provider DownloadManagerInitializer
        // uses.
        a_2.c(
            h_2.a_2(application)
                .k(okHttpClientProvider.get())
                .e()
        )
    }
}
