/*
 * Provides the ConfirmEmailApi instance that the client creates from the interface.
 */
package confirm.email

import app.retrofit.RetrofitClient

class ConfirmEmailApiModule {

    fun provideConfirmEmailApi(retrofitClient: RetrofitClient): ConfirmEmailApi =
        retrofitClient.create(ConfirmEmailApi::class.java)
}
