/*
 * Builds a ZenterixApi implementation from the given RetrofitClient on demand.
 */
package app.dravenor.network

import app.retrofit.RetrofitClient

class ZenterixApiFactory {
    fun createApi(retrofitFactory: RetrofitClient) =
        retrofitFactory.create(ZenterixApi::class.java)
}
