/*
 * Builds the CashoutApi implementation by passing its class to RetrofitClient.
 */
package app.cashout

import app.retrofit.RetrofitClient
import cashout.CashoutApi

class CashoutApiModule {

    fun provideCashoutApi(retrofitFactory: RetrofitClient): CashoutApi {
        return retrofitFactory.create(CashoutApi::class.java)
    }
}
