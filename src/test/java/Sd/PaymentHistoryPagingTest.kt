/*
 * Runs the payment history list feature against the test app's backend. The constructor registers
 * an account, and the test then makes 22 deposits through cashier links. After that it builds the
 * feature and polls its published state until a given item count settles. The order matters:
 * deposits first, then create, wait for 20 items, send LoadMore, wait for 22, and finally check
 * that a further LoadMore leaves the state as it was.
 */
package Sd

import android.app.Application
import app.account.AccountTestApp
import app.amounts.CurrencyFormatConfig
import app.amounts.DefaultCurrencyFormatter
import app.date.DateParser
import app.store2.StoreFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pm.tech.block.account.cashier.v2.CashierV2Api
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.block.payment.history.list.PaymentHistoryListFeature
import pm.tech.block.payment.history.list.PaymentHistoryListFeatureFactory
import pm.tech.core.utils_date_time.serialization.ServerDateTimeInitializer
import pm.tech.network.MwResult

/**
 * The payment history's paging: the first page comes when the feature starts, LoadMore appends
 * the next one, and once the last page is in, LoadMore asks for nothing more.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentHistoryPagingTest {

    private val app = AccountTestApp()
    private val cashier = app.retrofit.create(CashierV2Api::class.java)
    /**
     * The history is read through the same adapter the feature would use, built on the test app's
     * Retrofit instance.
     */
    private val repository = PaymentHistoryApiAdapter(PaymentHistoryApiFactory().createPaymentHistoryApi(app.retrofit))

    init {
        // This setup runs before any test code, so the server date-time values the history returns
        // can be parsed; registration then gives the app the session the cashier and history calls
        // rely on.
        ServerDateTimeInitializer(DateParser { }).initialize(RuntimeEnvironment.getApplication())
        runBlocking {
            val result = app.authApi.registerWithPhone(AuthApi.SignUpParams.DefaultSignUpParams("+255712000033", "secret1", true, null))
            assertTrue(result is MwResult.SuccessResult)
        }
    }

    @After
    fun close() = app.close()

    private fun deposit(amount: Double) = runBlocking {
        val link = (cashier.fetchDepositUrl("af", "{}", "ok://", "pending://", "fail://", "en") as MwResult.SuccessResult).result.url
        OkHttpClient().newCall(
            Request.Builder().url(link).post("""{"amount": $amount}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { response ->
            assertEquals("ok://", (Json.parseToJsonElement(response.body!!.string()) as JsonObject).getValue("redirect").jsonPrimitive.content)
        }
    }

    /**
     * Polls every 20 ms for up to 10 s until the state is Loaded with exactly size items and no
     * page still loading; the second condition keeps a count check from racing the next page. On
     * timeout it throws with the last state seen.
     */
    private fun PaymentHistoryListFeature.awaitLoaded(size: Int): PaymentHistoryListFeature.State.Loaded {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            (state as? PaymentHistoryListFeature.State.Loaded)?.takeIf { it.items.size == size && !it.isMoreLoading }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not loaded with $size items: $state")
    }

    @Test
    fun loadMoreAppendsTheNextPageUntilTheLast() {
        (1..22).forEach { deposit(it.toDouble()) }
        // Dispatchers.Unconfined runs the store's work on the caller's thread until it first
        // suspends; SupervisorJob keeps one failed child from cancelling the others.
        val feature = PaymentHistoryListFeatureFactory(
            StoreFactory(),
            repository,
            DefaultCurrencyFormatter(CurrencyFormatConfig.create("")),
        ).create(Dispatchers.Unconfined + SupervisorJob())

        // With 22 deposits and a first page of 20, two remain for the next page; the first item is
        // the newest deposit, 22.
        val first = feature.awaitLoaded(20)
        // Newest first: 22 down to 3.
        assertEquals("22.00 TZS", first.items.first().amount)
        assertTrue(first.canLoadMore)

        feature.accept(PaymentHistoryListFeature.Action.LoadMore)
        // LoadMore fetches the remaining two and appends them after the first 20, so the list ends
        // with the oldest deposits, 2 and 1.
        val all = feature.awaitLoaded(22)
        assertEquals(listOf("2.00 TZS", "1.00 TZS"), all.items.takeLast(2).map { it.amount })
        assertFalse(all.canLoadMore)

        // Nothing more to load: the state stays as it is.
        feature.accept(PaymentHistoryListFeature.Action.LoadMore)
        // The state is compared right after the call; any loading flag or new items set by this
        // LoadMore would make it unequal.
        assertEquals(all, feature.state)
        // Stops the feature's coroutines before @After closes the test app.
        feature.cancel()
    }
}
