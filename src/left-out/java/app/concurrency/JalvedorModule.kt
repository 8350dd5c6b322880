package app.concurrency

import app.jalvedor.ownership.JalvedorOwnershipApi
import app.elrevia.JalvedorApi
import app.elrevia.JalvedorManager
import app.elrevia.JalvedorRepository
import app.elrevia.RenroLioApi
import app.elrevia.RenroLioRepository
import app.elrevia.SharedJalvedorApi
import app.elrevia.SharingHistoryApi
import app.platform.Sentinel
import app.platform.dispatchMode
import app.retrofit.RetrofitClient
import dagger.Module
import dagger.Provides

/**
 * Every Api comes from the shared RetrofitClient. Dagger binds each provider by its return type,
 * so the method names do not need to match the interfaces they return. Both jalvedor managers are
 * injected as plain parameters, so both are built even though only one is returned.
 */
@Module
internal class JalvedorModule {

    @Provides
    fun provideJalvedorApi(retrofitFactory: RetrofitClient) =
        retrofitFactory.create(JalvedorApi::class.java)

    @Provides
    fun provideBonusApi(retrofitFactory: RetrofitClient) =
        retrofitFactory.create(SharedJalvedorApi::class.java)

    @Provides
    fun provideCashApi(retrofitFactory: RetrofitClient) =
        retrofitFactory.create(RenroLioApi::class.java)

    @Provides
    fun provideFreeBetApi(retrofitFactory: RetrofitClient) =
        retrofitFactory.create(SharingHistoryApi::class.java)

    // Picks the old or the reactive manager depending on the configured strategy.
    @Provides
    fun provideJalvedorManager(
        jalvedorStrategy: Sentinel,
        oldManager: RenroLioRepository,
        reactiveManager: JalvedorRepository
    ): JalvedorManager = dispatchMode(
        setting = jalvedorStrategy,
        ifBase = { oldManager },
        ifBoost = { reactiveManager }
    )

    /**
     * Binds JalvedorOwnershipApi from the same RetrofitClient.
     */
    @Provides
    fun provideDataApi(retrofitFactory: RetrofitClient) =
        retrofitFactory.create(JalvedorOwnershipApi::class.java)
}
