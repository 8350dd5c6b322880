package cashier

import android.app.Application
import app.account.AccountTestApp
import app.locale.LanguageProvider
import app.store2.StoreFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pm.tech.block.account.cashier.v2.CashierV2Api
import pm.tech.block.account.cashier.v2.CashierV2Feature
import pm.tech.block.account.cashier.v2.CashierV2FeatureProvider
import pm.tech.block.account.cashier.v2.CashierV2WithdrawalUrlLoader
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult

/**
 * The cashier feature's load, against the stand-in: a refused link leaves the feature idle (the
 * block shows its error state), and the error's reload asks again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashierV2FeatureTest {

    private val app = AccountTestApp()

    @After
    fun close() = app.close()

    private suspend fun CashierV2Feature.await(what: String, condition: (CashierV2Feature.State) -> Boolean): CashierV2Feature.State =
        withTimeout(10_000) {
            while (!condition(state)) delay(20)
            state
        }

    @Test
    fun aRefusedLinkLeavesTheFeatureIdleUntilAReloadGetsOne() = runBlocking {
        val signedUp = app.authApi.registerWithPhone(AuthApi.SignUpParams.DefaultSignUpParams("+255712000044", "secret1", true, null))
        assertTrue(signedUp is MwResult.SuccessResult)
        synchronized(app.server.accounts) { app.session()!!.account.isWithdrawalAllowed = false }
        val loader = CashierV2WithdrawalUrlLoader(
            app.retrofit.create(CashierV2Api::class.java),
            object : LanguageProvider { override fun getAppIdentifier() = "en" },
        )
        val feature = CashierV2FeatureProvider(StoreFactory(), loader).createFeature(Dispatchers.Unconfined + SupervisorJob())

        // The backend refuses the withdrawal: the feature ends idle, which the block shows as the
        // config's error state.
        assertEquals(CashierV2Feature.State.Idle, feature.await("refused") { it == CashierV2Feature.State.Idle })

        // Allowed again, the error's reload loads the cashier page's link.
        synchronized(app.server.accounts) { app.session()!!.account.isWithdrawalAllowed = true }
        feature.accept(CashierV2Feature.Intent2.Load)
        val loaded = feature.await("loaded") { it is CashierV2Feature.State.Loaded } as CashierV2Feature.State.Loaded
        assertTrue(loaded.urlToShow, loaded.urlToShow.startsWith(app.server.baseUrl + "cashier/withdrawal/"))
        feature.cancel()
    }
}
