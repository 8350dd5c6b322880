/*
 * Hands out an OkHttpClient through its one call, get.
 */
package app.retrofit

import okhttp3.OkHttpClient

interface OkHttpClientProvider {
    fun get(): OkHttpClient
}
