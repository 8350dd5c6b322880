// Stand-in for the app's backend (not the app's code): confirming an account's e-mail. A send
// "mails" a one-time link (kept here and printed, as the SMS are); opening the link confirms the
// address it was sent to, as long as the account still has it.
package stubs.backend

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID

/** A message the stub would have sent by e-mail. */
data class Mail(val to: String, val text: String, val link: String)

class EmailConfirmationRoutes(
    private val accounts: Accounts,
    private val baseUrl: () -> String,
    private val clock: () -> Long = System::currentTimeMillis,
    private val onMail: (Mail) -> Unit = { println("[stub backend] mail to ${it.to}: ${it.text}") },
) {
    private class Pending(val account: Account, val email: String, val sentAt: Long)

    /** Seconds an account waits between two links. */
    @Volatile
    var resendDelaySeconds: Int = 60

    /** The mails sent, oldest first. */
    val mails: MutableList<Mail> = java.util.Collections.synchronizedList(mutableListOf())

    private val pending = mutableMapOf<String, Pending>()

    fun register(router: Router) {
        router.post(SEND) { call -> send(call) }
        router.get(CONFIRM) { call -> confirm(call) }
    }

    private fun send(call: Call): Reply {
        val account = accounts.session(call.header("X-Access-Token"), call.header("Authorization")?.removePrefix("Bearer "))?.account
            ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")
        val email = call.requireString("email")
        val mail = synchronized(accounts) {
            if (account.email == null || !account.email.equals(email, ignoreCase = true)) {
                throw ApiError(400, "EMAIL_MISMATCH", "The account's e-mail is not $email")
            }
            if (account.isEmailConfirmed) throw ApiError(409, "EMAIL_ALREADY_CONFIRMED", "The e-mail is already confirmed")
            val last = pending.values.filter { it.account === account }.maxOfOrNull { it.sentAt }
            if (last != null && clock() - last < resendDelaySeconds * 1_000L) {
                throw ApiError(429, "TOO_EARLY", "A link was sent less than $resendDelaySeconds seconds ago")
            }
            val token = UUID.randomUUID().toString()
            pending[token] = Pending(account, email, clock())
            val link = baseUrl().trimEnd('/') + "/" + CONFIRM.replace("{token}", token)
            Mail(email, "Confirm your e-mail: $link", link)
        }
        mails += mail
        onMail(mail)
        return Reply.ok(buildJsonObject { put("resendAfterSeconds", resendDelaySeconds) })
    }

    private fun confirm(call: Call): Reply {
        val confirmed = synchronized(accounts) {
            val link = pending.remove(call.params.getValue("token"))
            // A link to an address the account no longer has confirms nothing.
            if (link != null && link.account.email.equals(link.email, ignoreCase = true)) {
                link.account.isEmailConfirmed = true
                pending.values.removeAll { it.account === link.account }
                true
            } else {
                false
            }
        }
        val text = if (confirmed) "Your e-mail is confirmed." else "This link is not valid any more."
        return Reply(
            if (confirmed) 200 else 404,
            contentType = "text/html; charset=utf-8",
            bytes = "<!DOCTYPE html><html><body><p>$text</p></body></html>".toByteArray(),
        )
    }

    companion object {
        const val SEND = "api/account/email/confirmation"
        const val CONFIRM = "email/confirm/{token}"
    }
}
