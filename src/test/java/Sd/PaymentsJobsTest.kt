package Sd

import android.app.Application
import app.account.AccountTestApp
import app.date.DateParser
import app.mapping.NotificationApi
import app.mapping.NotificationCountRepository
import app.notifications3.NotificationCenterModule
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pm.tech.block.account.cashier.v2.CashierV2Api
import pm.tech.block.account.notification_center.data.NotificationCenterApi
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.block.payment.history.shared.TransactionStatus
import pm.tech.block.payment.history.shared.TypePayment
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import pm.tech.core.utils_date_time.serialization.ServerDateTimeInitializer
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Deposit and withdrawal through the cashier links, then the payment history, the balance, the
 * notification counter and the notification centre, through the app's APIs and repositories against the stub backend. The test
 * plays the user on the web cashier page the link opens.
 */
// The app's Application class is not in the build yet; these jobs need none of its start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentsJobsTest {

    private val app = AccountTestApp()
    private val cashier = app.retrofit.create(CashierV2Api::class.java)
    private val history = PaymentHistoryApiAdapter(PaymentHistoryApiFactory().createPaymentHistoryApi(app.retrofit))
    private val notificationCount = NotificationCountRepository(app.retrofit.create(NotificationApi::class.java))

    init {
        ServerDateTimeInitializer(DateParser { }).initialize(RuntimeEnvironment.getApplication())
        runBlocking {
            val result = app.authApi.registerWithPhone(AuthApi.SignUpParams.DefaultSignUpParams("+255712000004", "secret1", true, null))
            assertTrue(result is MwResult.SuccessResult)
        }
    }

    @After
    fun close() = app.close()

    private suspend fun depositLink() = (cashier.fetchDepositUrl(
        appsflyerId = "af-1",
        advertisingInfo = Json.encodeToString(CashierV2Api.AdvertisingInfo.serializer(), CashierV2Api.AdvertisingInfo(CashierV2Api.AdvertisingInfo.Common("app"))),
        successUrl = SUCCESS,
        pendingUrl = PENDING,
        failUrl = FAIL,
        userLanguage = "en",
    ) as MwResult.SuccessResult).result.url

    private suspend fun withdrawalLink() =
        (cashier.fetchWithdrawalUrl(SUCCESS, PENDING, FAIL, "en") as MwResult.SuccessResult).result.url

    /** What the web cashier page does when the user pays: the page it then opens. */
    private fun pay(link: String, amount: Double): String {
        val request = Request.Builder().url(link)
            .post("""{"amount": $amount}""".toRequestBody("application/json".toMediaType()))
            .build()
        OkHttpClient().newCall(request).execute().use { response ->
            val body = Json.parseToJsonElement(response.body!!.string()) as JsonObject
            return body.getValue("redirect").jsonPrimitive.content
        }
    }

    @Test
    fun depositWithdrawAndHistory() = runBlocking {
        assertEquals(SUCCESS, pay(depositLink(), 250.0))
        assertEquals(PENDING, pay(withdrawalLink(), 100.0))
        // More than is available is declined.
        assertEquals(FAIL, pay(withdrawalLink(), 1000.0))

        val balance = (app.balanceRepository.refresh() as MwResult.SuccessResult).result
        assertEquals(150.0, balance.available, 0.0)
        assertEquals(100.0, balance.pendingWithdraw, 0.0)

        // Newest first, two to a page.
        val first = (history.fetchTransactions(2, null) as MwResult.SuccessResult).result
        assertEquals(listOf(TransactionStatus.Declined, TransactionStatus.Pending), first.items.map { it.status })
        assertEquals(listOf(TypePayment.WITHDRAWAL, TypePayment.WITHDRAWAL), first.items.map { it.typePayment })
        assertTrue(first.items.all { it.createdOn is ServerDateTime.Parsed })
        val second = (history.fetchTransactions(2, first.nextPageToken) as MwResult.SuccessResult).result
        assertEquals(TypePayment.DEPOSIT, second.items.single().typePayment)
        assertEquals(250.0, second.items.single().money, 0.0)
        assertEquals("TZS", second.items.single().currencyIso)
        assertNull(second.nextPageToken)

        // A welcome notification and one for each payment; reading one leaves three unread.
        assertEquals(MwResult.SuccessResult(4), notificationCount.map())
        val centre = NotificationCenterModule().createNotificationCenterApi(app.retrofit)
        val unread = (centre.getNotifications(10, "all") as MwResult.SuccessResult).result.unreadNotification
        assertEquals("Withdrawal declined", unread.first().body.title)
        assertTrue(centre.markAsRead(NotificationCenterApi.ReadNotificationsRequest(setOf(unread.first().id))) is MwResult.SuccessResult)
        assertEquals(MwResult.SuccessResult(3), notificationCount.map())
        val after = (centre.getNotifications(10, "all") as MwResult.SuccessResult).result
        assertEquals(listOf(unread.first().id), after.readNotification.map { it.id })
    }

    // Rules and error paths of these jobs.

    @Test
    fun refusals() = runBlocking {
        val link = depositLink()
        pay(link, 10.0)
        // A cashier link works once.
        val again = OkHttpClient().newCall(
            Request.Builder().url(link).post("""{"amount": 10}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { it.code }
        assertEquals(404, again)
        // A deposit of nothing is declined and changes no balance.
        assertEquals(FAIL, pay(depositLink(), 0.0))
        assertEquals(10.0, (app.balanceRepository.refresh() as MwResult.SuccessResult).result.available, 0.0)

        // Withdrawals can be barred for an account.
        synchronized(app.server.accounts) { app.session()!!.account.isWithdrawalAllowed = false }
        val barred = cashier.fetchWithdrawalUrl(SUCCESS, PENDING, FAIL, "en")
        assertEquals(403, ((barred as MwResult.ErrorResult).result as NetworkError.HttpError).code)

        // Without a session there is no history.
        app.authManager.clearTokens()
        val history = history.fetchTransactions(10, null)
        assertEquals(401, ((history as MwResult.ErrorResult).result as NetworkError.HttpError).code)
    }

    private companion object {
        const val SUCCESS = "milkyway://payment/success"
        const val PENDING = "milkyway://payment/pending"
        const val FAIL = "milkyway://payment/fail"
    }
}
