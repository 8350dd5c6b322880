// Stand-in for the app's backend (not the app's code): the cashier (deposit and withdrawal links and
// the web cashier behind them), the payment history and the notification centre of an account,
// answered from in-memory state kept per account.
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

object AccountJobPaths {
    const val DEPOSIT_URL = "api/platform/gw/wallet/cashier/deposit/url"
    const val WITHDRAWAL_URL = "api/platform/gw/wallet/cashier/withdrawal/url"
    /** The web cashier the links lead to: its page, whose form posts `amount` here. */
    const val CASHIER_PAGE = "cashier/{kind}/{id}"
    /** The site's own cashier (CashierV3): signed in by the web view's `apg_at` cookie. */
    const val SITE_CASHIER = "cashier-v3/{kind}"
    const val TRANSACTIONS = "api/account/transactions"
    const val NOTIFICATIONS = "api/native/v1/notifications"
    const val NOTIFICATIONS_COUNT = "api/native/v1/notifications/count"
    const val NOTIFICATIONS_READ = "api/native/v1/notifications/read"
}

class AccountJobRoutes(
    private val accounts: Accounts,
    private val baseUrl: () -> String,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /** Type ids as the app's payment history reads them. */
    private enum class Kind(val path: String, val typePayment: Int, val title: String) {
        DEPOSIT("deposit", 0, "Deposit"),
        WITHDRAWAL("withdrawal", 108, "Withdrawal"),
        /** Not a cashier kind: the welcome bonus a first deposit earns. */
        BONUS("bonus", 5, "Bonus"),
    }

    private class CashierSession(
        val id: String,
        val account: Account,
        val kind: Kind,
        val successUrl: String,
        val pendingUrl: String?,
        val failUrl: String,
        var used: Boolean = false,
    )

    private class Transaction(
        val id: String,
        val kind: Kind,
        val amount: Double,
        val currency: String,
        val createdAt: Long,
        val status: String,
        val method: String,
    )

    private class Notification(
        val id: String,
        val title: String,
        val description: String?,
        val createdAt: Long,
        var isRead: Boolean = false,
    )

    private class Ledger {
        val transactions = mutableListOf<Transaction>()
        val notifications = mutableListOf<Notification>()
    }

    private val sessions = mutableMapOf<String, CashierSession>()
    private val ledgers = mutableMapOf<String, Ledger>()

    fun register(router: Router) {
        router.get(AccountJobPaths.DEPOSIT_URL) { call -> cashierUrl(call, Kind.DEPOSIT) }
        router.get(AccountJobPaths.WITHDRAWAL_URL) { call -> cashierUrl(call, Kind.WITHDRAWAL) }
        router.get(AccountJobPaths.CASHIER_PAGE) { call -> cashierPage(call) }
        router.post(AccountJobPaths.CASHIER_PAGE) { call -> pay(call) }
        router.get(AccountJobPaths.SITE_CASHIER) { call -> siteCashier(call) }
        router.get(AccountJobPaths.TRANSACTIONS) { call -> transactions(call) }
        router.get(AccountJobPaths.NOTIFICATIONS_COUNT) { call ->
            val account = call.account()
            val unread = synchronized(accounts) { ledger(account).notifications.count { !it.isRead } }
            Reply.ok(buildJsonObject { put("count", unread) })
        }
        router.get(AccountJobPaths.NOTIFICATIONS) { call -> notifications(call) }
        router.post(AccountJobPaths.NOTIFICATIONS_READ) { call ->
            val account = call.account()
            val ids = (call.body["notifications"] as? JsonArray)
                ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                ?: throw ApiError(400, "FIELD_REQUIRED", "Field 'notifications' is required")
            synchronized(accounts) {
                val known = ledger(account).notifications.associateBy { it.id }
                ids.firstOrNull { it !in known }?.let { throw ApiError(404, "NOTIFICATION_NOT_FOUND", "No notification $it") }
                ids.forEach { known.getValue(it).isRead = true }
            }
            Reply.noContent()
        }
    }

    private fun cashierUrl(call: Call, kind: Kind): Reply {
        val account = call.account()
        val successUrl = call.queryValue("success_url") ?: throw ApiError(400, "FIELD_REQUIRED", "success_url is required")
        val failUrl = call.queryValue("fail_url") ?: throw ApiError(400, "FIELD_REQUIRED", "fail_url is required")
        val session = synchronized(accounts) {
            val allowed = if (kind == Kind.DEPOSIT) account.isDepositAllowed else account.isWithdrawalAllowed
            if (!allowed) throw ApiError(403, "${kind.name}_NOT_ALLOWED", "${kind.title} is not allowed for this account")
            CashierSession(UUID.randomUUID().toString(), account, kind, successUrl, call.queryValue("pending_url"), failUrl)
                .also { sessions[it.id] = it }
        }
        return Reply.ok(buildJsonObject { put("URL", "${baseUrl()}cashier/${kind.path}/${session.id}") })
    }

    /**
     * The site's cashier: the session of the `apg_at` cookie opens a cashier session whose links
     * are the app's return links, and the page goes on to that session's page.
     */
    private fun siteCashier(call: Call): Reply {
        val kind = Kind.entries.firstOrNull { it != Kind.BONUS && it.path == call.params["kind"] }
            ?: throw ApiError(404, "NOT_FOUND", "No such cashier")
        val accessToken = call.header("Cookie")?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("apg_at=") }?.removePrefix("apg_at=")
        val account = accounts.session(accessToken, null)?.account
            ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")
        val session = synchronized(accounts) {
            val allowed = if (kind == Kind.DEPOSIT) account.isDepositAllowed else account.isWithdrawalAllowed
            if (!allowed) throw ApiError(403, "${kind.name}_NOT_ALLOWED", "${kind.title} is not allowed for this account")
            CashierSession(UUID.randomUUID().toString(), account, kind, "exampleapp://payment/success",
                "exampleapp://payment/pending", "exampleapp://payment/fail").also { sessions[it.id] = it }
        }
        return Reply(303, headers = mapOf("Location" to "${baseUrl()}cashier/${kind.path}/${session.id}"))
    }

    /**
     * The web cashier's page of a live session: an amount field and a pay button. The page posts
     * the amount to its own address and then opens the page the answer names.
     */
    private fun cashierPage(call: Call): Reply {
        val session = synchronized(accounts) { liveSession(call) }
        val action = if (session.kind == Kind.DEPOSIT) "Deposit" else "Withdraw"
        return Reply(
            200,
            contentType = "text/html; charset=utf-8",
            bytes = """<!DOCTYPE html>
            |<html><head><meta name="viewport" content="width=device-width"><title>Cashier</title></head>
            |<body><h1>$action</h1><p>Account ${session.account.number}, ${session.account.currency}</p>
            |<form id="pay"><input id="amount" name="amount" type="number" step="0.01" min="0" required>
            |<button type="submit">$action</button></form>
            |<script>
            |document.getElementById('pay').onsubmit = function (e) {
            |  e.preventDefault();
            |  fetch(location.href, {method: 'POST', headers: {'Content-Type': 'application/json'},
            |    body: JSON.stringify({amount: parseFloat(document.getElementById('amount').value)})})
            |    .then(function (r) { return r.json(); })
            |    .then(function (answer) { location.href = answer.redirect; });
            |};
            |</script></body></html>
            |""".trimMargin().toByteArray(),
        )
    }

    private fun liveSession(call: Call): CashierSession =
        sessions[call.params.getValue("id")]
            ?.takeIf { it.kind.path == call.params["kind"] && !it.used }
            ?: throw ApiError(404, "CASHIER_SESSION_NOT_FOUND", "Unknown or used cashier session")

    /**
     * The web cashier's form: a deposit adds the amount to the available balance at once; a
     * withdrawal takes it from the available balance and holds it as pending. The answer names the
     * page the cashier then opens: the app's fail URL for a declined payment, its pending URL (when
     * it gave one) for a withdrawal held as pending, else its success URL. The first deposit of an
     * account that chose a bonus at sign-up (`nnBonus`) also earns a welcome bonus of the same
     * amount, credited to the bonus balance.
     */
    private fun pay(call: Call): Reply {
        val amount = (call.body["amount"] as? JsonPrimitive)?.doubleOrNull
            ?: throw ApiError(400, "FIELD_REQUIRED", "Field 'amount' is required")
        val method = call.string("method") ?: "card"
        val redirect = synchronized(accounts) {
            val session = liveSession(call)
            val account = session.account
            val ledger = ledger(account)
            session.used = true
            val now = clock()
            val approved = when {
                amount <= 0 -> false
                session.kind == Kind.WITHDRAWAL && amount > account.available -> false
                else -> true
            }
            if (approved) {
                when (session.kind) {
                    Kind.DEPOSIT -> {
                        if (account.isFirstDeposit && account.signUpData.containsKey("nnBonus")) {
                            account.bonus += amount
                            ledger.transactions += Transaction(
                                (ledger.transactions.size + 1).toString(), Kind.BONUS, amount, account.currency,
                                now, "Approved", "Welcome bonus",
                            )
                        }
                        account.available += amount
                        account.isFirstDeposit = false
                    }
                    Kind.WITHDRAWAL -> {
                        account.available -= amount
                        account.pendingWithdraw += amount
                    }
                    Kind.BONUS -> Unit
                }
            }
            val status = when {
                !approved -> "Declined"
                session.kind == Kind.DEPOSIT -> "Approved"
                else -> "Pending"
            }
            ledger.transactions += Transaction(
                id = (ledger.transactions.size + 1).toString(),
                kind = session.kind,
                amount = amount,
                currency = account.currency,
                createdAt = now,
                status = status,
                method = method,
            )
            ledger.notifications += Notification(
                id = UUID.randomUUID().toString(),
                title = "${session.kind.title} ${status.lowercase()}",
                description = "%.2f %s".format(amount, account.currency),
                createdAt = now,
            )
            when {
                !approved -> session.failUrl
                session.kind == Kind.WITHDRAWAL -> session.pendingUrl ?: session.successUrl
                else -> session.successUrl
            }
        }
        return Reply.ok(buildJsonObject { put("redirect", redirect) })
    }

    /** Newest first; nextPageToken is the offset of the next page, absent on the last one. */
    private fun transactions(call: Call): Reply {
        val account = call.account()
        val pageSize = call.queryValue("pageSize")?.toIntOrNull()?.takeIf { it > 0 }
            ?: throw ApiError(400, "INVALID_PAGE_SIZE", "pageSize must be a positive number")
        val offset = call.queryValue("nextPageToken")?.let {
            it.toIntOrNull()?.takeIf { offset -> offset >= 0 } ?: throw ApiError(400, "INVALID_PAGE_TOKEN", "Unknown page token")
        } ?: 0
        return synchronized(accounts) {
            val all = ledger(account).transactions.asReversed()
            val page = all.drop(offset).take(pageSize)
            Reply.ok(buildJsonObject {
                putJsonArray("items") {
                    page.forEach { transaction ->
                        addJsonObject {
                            put("id", transaction.id)
                            put("typePayment", transaction.kind.typePayment)
                            put("money", transaction.amount)
                            put("currencyIso", transaction.currency)
                            put("createdOn", isoTime(transaction.createdAt))
                            put("status", transaction.status)
                            put("title", transaction.kind.title)
                            putJsonObject("options") { put("value", transaction.method) }
                            if (transaction.status == "Declined") put("failReason", "Amount not available")
                        }
                    }
                }
                if (offset + page.size < all.size) put("nextPageToken", (offset + page.size).toString())
            })
        }
    }

    private fun notifications(call: Call): Reply {
        val account = call.account()
        val count = call.queryValue("count")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        return synchronized(accounts) {
            val (read, unread) = ledger(account).notifications.asReversed().take(count).partition { it.isRead }
            Reply.ok(buildJsonObject {
                putJsonArray("readNotification") { read.forEach { addJsonObject { notification(it) } } }
                putJsonArray("unreadNotification") { unread.forEach { addJsonObject { notification(it) } } }
            })
        }
    }

    private fun kotlinx.serialization.json.JsonObjectBuilder.notification(notification: Notification) {
        put("id", notification.id)
        put("is_read", notification.isRead)
        put("created_at", isoTime(notification.createdAt))
        putJsonObject("body") {
            put("title", notification.title)
            notification.description?.let { put("description", it) }
            putJsonArray("buttons") {}
        }
    }

    /** An account's ledger; a new one starts with a welcome notification. */
    private fun ledger(account: Account): Ledger = ledgers.getOrPut(account.number) {
        Ledger().apply {
            notifications += Notification(UUID.randomUUID().toString(), "Welcome", "Account ${account.number}", clock())
        }
    }

    private fun Call.account(): Account =
        accounts.session(header("X-Access-Token"), header("Authorization")?.removePrefix("Bearer "))?.account
            ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")

    private fun isoTime(millis: Long): String =
        DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC))
}
