package app.di.network

import app.account.balance.AccountBalanceApi
import app.retrofit.RetrofitClient
import bet.BetApi
import remote.RetrofitApi

/**
 * Creates API interfaces by passing their Java class to RetrofitClient.create.
 */
class NetworkModule {

  fun provideBetApi(networkFactory: RetrofitClient): BetApi {
    return networkFactory.create(BetApi::class.java)
  }

  fun provideRetrofitApi(retrofitFactory: RetrofitClient): RetrofitApi {
    return retrofitFactory.create(RetrofitApi::class.java)
  }

  fun provideAccountBalanceApi(retrofitFactory: RetrofitClient): AccountBalanceApi {
    return retrofitFactory.create(AccountBalanceApi::class.java)
  }
}
