/*
 * Builds the Retrofit implementation of the payment-history endpoint from a shared client.
 */
package Sd

import app.retrofit.RetrofitClient

internal class PaymentHistoryApiFactory {
    fun createPaymentHistoryApi(retrofitFactory: RetrofitClient): PaymentHistoryApi {
        return retrofitFactory.create(PaymentHistoryApi::class.java)
    }
}
