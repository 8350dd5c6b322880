/*
 * Builds the PersonalDataApi implementation by passing its interface class to the given
 * RetrofitClient's create.
 */
package account.personaldata

import app.retrofit.RetrofitClient

/**
 * Provides PersonalDataApi instance
 */
internal class PersonalDataApiProvider {
    fun createPersonalDataApi(networkFactory: RetrofitClient): PersonalDataApi {
        return networkFactory.create(PersonalDataApi::class.java)
    }
}
