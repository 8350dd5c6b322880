package app.download

import okhttp3.OkHttpClient

/**
 * Sets up the download engine with the app's HTTP client.
 */
interface ClientConfigurer {
    fun configure(okHttpClient: OkHttpClient)
}
