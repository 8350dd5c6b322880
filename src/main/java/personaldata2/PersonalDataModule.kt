/*
 * Builds the personal-data API from its interface through RetrofitClient and binds the repository
 * interface to its implementation.
 */
package personaldata2

import app.retrofit.RetrofitClient

internal class PersonalDataModule {
    fun providePersonalDataApi(
        networkFactory: RetrofitClient,
    ): PersonalDataApi {
        return networkFactory.create(PersonalDataApi::class.java)
    }

    fun providePersonalDataRepository(
        impl: PersonalDataRepositoryImpl,
    ): PersonalDataRepository {
        return impl
    }
}
