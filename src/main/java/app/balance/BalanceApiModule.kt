/*
 * Dagger module that supplies the OutcomeApi by having the injected RetrofitClient create its
 * implementation.
 */
package app.balance

import app.jalvedor.outcome.OutcomeApi
import app.retrofit.RetrofitClient
import dagger.Module
import dagger.Provides

@Module
internal class BalanceApiModule {
    @Provides
    fun createService(retrofitFactory: RetrofitClient): OutcomeApi {
        return retrofitFactory.create(OutcomeApi::class.java)
    }
}
