// Stand-in for the app's backend (not the app's code): accounts, sessions, one-time codes and
// balances, kept in memory for the life of the stub server.
package stubs.backend

import kotlinx.serialization.json.JsonPrimitive
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

class Account(
    val number: String,
    var phone: String,
    var passwordHash: String,
    val salt: String,
    val currency: String,
    val language: String,
    /** Sign-up fields beyond phone and password (promo code, bonus, marketing, form fields). */
    val signUpData: Map<String, String>,
) {
    var firstName: String? = null
    var middleName: String? = null
    var lastName: String? = null
    var email: String? = null
    var isBlocked = false
    var isVerified = false
    var isEmailConfirmed = false
    var isPhoneConfirmed = false
    var isDepositAllowed = true
    var isWithdrawalAllowed = true
    var isFirstDeposit = true
    var available = 0.0
    var bonus = 0.0
    /** Withdrawals taken from the available balance and not yet paid out. */
    var pendingWithdraw = 0.0

    /** Personal data by the field ids of the app's forms; name and e-mail fields also set the account's own. */
    val personalData = mutableMapOf<String, JsonPrimitive>()

    val isProfileCompleted: Boolean
        get() = !firstName.isNullOrBlank() && !lastName.isNullOrBlank() && !email.isNullOrBlank()
}

/** `token` goes in the Authorization header, `accessToken` in X-Access-Token. */
class Session(
    val account: Account,
    val token: String,
    val accessToken: String,
    val refreshToken: String,
    val accessExpiresAt: Long,
)

/** A message the stub would have sent by SMS; the stub prints it and keeps it for tests. */
data class Sms(val phone: String, val text: String, val code: String)

class Accounts(
    private val clock: () -> Long = System::currentTimeMillis,
    private val accessTtlMillis: Long = 15 * 60_000L,
    private val onSms: (Sms) -> Unit = {},
) {
    private class Otp(val code: String, val expiresAt: Long)

    private class Recovery(val phone: String, val otp: Otp, var confirmed: Boolean = false)

    private val random = SecureRandom()
    private val accounts = mutableMapOf<String, Account>()
    private val byAccess = mutableMapOf<String, Session>()
    private val byRefresh = mutableMapOf<String, Session>()
    private val phoneOtps = mutableMapOf<String, Otp>()
    private val recoveries = mutableMapOf<String, Recovery>()
    private val outbox = mutableListOf<Sms>()
    private var nextNumber = 100_001

    @Synchronized
    fun sentSms(): List<Sms> = outbox.toList()

    @Synchronized
    fun signUp(
        phone: String,
        password: String,
        currency: String,
        language: String,
        agreementAccepted: Boolean,
        signUpData: Map<String, String>,
    ): Session {
        val normalized = normalizePhone(phone)
        if (!agreementAccepted) throw ApiError(400, "AGREEMENT_NOT_ACCEPTED", "The terms must be accepted")
        checkPassword(password)
        if (accounts.containsKey(normalized)) {
            throw ApiError(409, "PHONE_ALREADY_REGISTERED", "An account with this phone already exists")
        }
        val salt = newToken(12)
        val account = Account(
            number = (nextNumber++).toString(),
            phone = normalized,
            passwordHash = hash(salt, password),
            salt = salt,
            currency = currency,
            language = language,
            signUpData = signUpData,
        )
        accounts[normalized] = account
        return openSession(account)
    }

    @Synchronized
    fun login(phone: String, password: String): Session {
        val account = accounts[normalizePhone(phone)]
        if (account == null || account.passwordHash != hash(account.salt, password)) {
            throw ApiError(400, "INVALID_CREDENTIALS", "Wrong phone or password")
        }
        if (account.isBlocked) throw ApiError(403, "ACCOUNT_BLOCKED", "The account is blocked")
        return openSession(account)
    }

    /** A refresh token works once: it ends its session and opens a new one. */
    @Synchronized
    fun refresh(refreshToken: String): Session {
        val session = byRefresh[refreshToken] ?: throw ApiError(401, "INVALID_REFRESH_TOKEN", "Unknown refresh token")
        close(session)
        return openSession(session.account)
    }

    /**
     * A session token that another app of the brand holds, traded for a session of its account
     * that keeps that token, with access and refresh tokens of its own.
     */
    @Synchronized
    fun exchange(token: String): Session {
        val held = byAccess.values.firstOrNull { it.token == token }
            ?: throw ApiError(401, "INVALID_TOKEN", "No open session holds this token")
        return openSession(held.account, token)
    }

    /** The session of these tokens, if it is open and its access token has not expired. */
    @Synchronized
    fun session(accessToken: String?, token: String?): Session? {
        val session = byAccess[accessToken ?: return null] ?: return null
        if (token != null && token != session.token) return null
        return session.takeIf { clock() < it.accessExpiresAt }
    }

    @Synchronized
    fun logout(session: Session) = close(session)

    /** Ends an access token before its time; its refresh token still opens a new session. */
    @Synchronized
    fun expireAccess(accessToken: String) {
        byAccess.remove(accessToken)
    }

    /** How many sessions of the account with this phone are open (for tests and the log). */
    @Synchronized
    fun openSessions(phone: String): Int {
        val normalized = normalizePhone(phone)
        return byAccess.values.count { it.account.phone == normalized }
    }

    @Synchronized
    fun sendPhoneOtp(account: Account) {
        phoneOtps[account.phone] = sendCode(account.phone, "Your confirmation code")
    }

    @Synchronized
    fun confirmPhone(account: Account, code: String) {
        val otp = phoneOtps[account.phone]
        if (otp == null || otp.code != code || clock() > otp.expiresAt) {
            throw ApiError(400, "INVALID_CONFIRMATION_CODE", "Wrong or expired confirmation code")
        }
        phoneOtps.remove(account.phone)
        account.isPhoneConfirmed = true
    }

    /** Starts a password recovery: a code goes to the phone; the answer is the recovery session. */
    @Synchronized
    fun startRecovery(phone: String): String {
        val account = accounts[normalizePhone(phone)]
            ?: throw ApiError(404, "ACCOUNT_NOT_FOUND", "No account with this phone")
        val sessionCode = newToken(18)
        recoveries[sessionCode] = Recovery(account.phone, sendCode(account.phone, "Your password recovery code"))
        return sessionCode
    }

    @Synchronized
    fun confirmRecovery(sessionCode: String?, code: String) {
        val recovery = recovery(sessionCode, code)
        recovery.confirmed = true
    }

    /** Sets the new password and ends every session of the account; answers the login identity. */
    @Synchronized
    fun resetPassword(sessionCode: String?, code: String, newPassword: String): String {
        val recovery = recovery(sessionCode, code)
        checkPassword(newPassword)
        val account = accounts.getValue(recovery.phone)
        account.passwordHash = hash(account.salt, newPassword)
        recoveries.remove(sessionCode)
        byAccess.values.filter { it.account === account }.forEach(::close)
        return account.phone
    }

    @Synchronized
    fun changePassword(account: Account, oldPassword: String, newPassword: String) {
        if (account.passwordHash != hash(account.salt, oldPassword)) {
            throw ApiError(400, "INVALID_OLD_PASSWORD", "The current password is wrong")
        }
        checkPassword(newPassword)
        if (oldPassword == newPassword) throw ApiError(400, "SAME_PASSWORD", "The new password equals the current one")
        account.passwordHash = hash(account.salt, newPassword)
    }

    @Synchronized
    fun personalData(account: Account): Map<String, JsonPrimitive> = buildMap {
        put("phone", JsonPrimitive(account.phone))
        account.firstName?.let { put("firstName", JsonPrimitive(it)) }
        account.middleName?.let { put("middleName", JsonPrimitive(it)) }
        account.lastName?.let { put("lastName", JsonPrimitive(it)) }
        account.email?.let {
            put("email", JsonPrimitive(it))
            put("isEmailConfirmed", JsonPrimitive(account.isEmailConfirmed))
        }
        putAll(account.personalData)
    }

    @Synchronized
    fun fillPersonalData(account: Account, data: Map<String, JsonPrimitive>) {
        if ("phone" in data) throw ApiError(400, "FIELD_READ_ONLY", "The phone number cannot be changed here")
        val email = data["email"]?.content
        if (email != null && !EMAIL.matches(email)) throw ApiError(400, "INVALID_EMAIL", "The e-mail address is not valid")
        data.forEach { (key, value) ->
            val text = value.content.takeUnless { value.isString && it.isBlank() }
            when (key) {
                "firstName" -> account.firstName = text
                "middleName" -> account.middleName = text
                "lastName" -> account.lastName = text
                "email" -> if (text != account.email) {
                    account.email = text
                    account.isEmailConfirmed = false
                }
                else -> account.personalData[key] = value
            }
        }
    }

    private fun recovery(sessionCode: String?, code: String): Recovery {
        val recovery = recoveries[sessionCode ?: ""]
            ?: throw ApiError(400, "INVALID_RECOVERY_SESSION", "Unknown password recovery session")
        if (recovery.otp.code != code || clock() > recovery.otp.expiresAt) {
            throw ApiError(400, "INVALID_CONFIRMATION_CODE", "Wrong or expired confirmation code")
        }
        return recovery
    }

    private fun openSession(account: Account, token: String = newToken(24)): Session {
        val session = Session(account, token, newToken(24), newToken(24), clock() + accessTtlMillis)
        byAccess[session.accessToken] = session
        byRefresh[session.refreshToken] = session
        return session
    }

    private fun close(session: Session) {
        byAccess.remove(session.accessToken)
        byRefresh.remove(session.refreshToken)
    }

    private fun sendCode(phone: String, text: String): Otp {
        val code = (random.nextInt(900_000) + 100_000).toString()
        val sms = Sms(phone, "$text: $code", code)
        outbox += sms
        onSms(sms)
        return Otp(code, clock() + OTP_TTL_MILLIS)
    }

    private fun newToken(bytes: Int): String =
        ByteArray(bytes).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()).joinToString("") { "%02x".format(it) }

    private fun checkPassword(password: String) {
        if (password.length < MIN_PASSWORD) {
            throw ApiError(400, "INVALID_PASSWORD", "The password must have at least $MIN_PASSWORD characters")
        }
    }

    companion object {
        private const val OTP_TTL_MILLIS = 5 * 60_000L
        private const val MIN_PASSWORD = 6
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

        /**
         * One form per number, "+" and the country code: "+255 712-345 678", "255712345678",
         * "0712345678" and "712345678" are all "+255712345678" (numbers without a country code are
         * taken as Tanzanian, the app's country).
         */
        fun normalizePhone(phone: String): String {
            val digits = phone.filter(Char::isDigit).let {
                when {
                    it.length == 10 && it.startsWith("0") -> COUNTRY_CODE + it.drop(1)
                    it.length == 9 -> COUNTRY_CODE + it
                    else -> it
                }
            }
            if (digits.length !in 10..15) throw ApiError(400, "INVALID_PHONE", "The phone number is not valid")
            return "+$digits"
        }

        private const val COUNTRY_CODE = "255"
    }
}
