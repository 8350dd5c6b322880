// Stand-in for the app's backend (not the app's code): log in, sign up, OTP, token refresh,
// log out, password change and reset, account info and balances, answered from [Accounts].
package stubs.backend

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * The paths served here. The auth calls of PhoneAuthApi and LogoutApi, interfaces the app names but
 * does not hold, have no path in the app: theirs are the ones below.
 */
object AccountPaths {
    const val LOGIN_PHONE = "api/auth/login/phone"
    const val SIGN_UP_PHONE = "api/auth/sign-up/phone"
    const val SIGN_UP_DYNAMIC = "api/auth/sign-up/dynamic"
    const val SEND_OTP = "api/auth/phone/otp/send"
    const val CONFIRM_OTP = "api/auth/phone/otp/confirm"
    const val RESTORE_PASSWORD_PHONE = "api/auth/password/restore/phone"
    const val RESTORE_PASSWORD_OTP = "api/auth/password/restore/phone/confirm"
    const val RESET_PASSWORD = "api/auth/password/reset"
    const val CHANGE_PASSWORD = "api/auth/password/change"
    const val REFRESH = "api/auth/refresh"
    const val LOGOUT = "api/auth/logout"
    const val ACCOUNT_INFO = "api/account/info"
    const val BALANCES = "api/account/balances"
    const val PERSONAL_DATA = "api/account/personal-data"
    const val FILL_PERSONAL_DATA = "api/account/full-fill"
}

class AccountEndpoints(private val accounts: Accounts) {

    fun register(router: Router) {
        router.post(AccountPaths.LOGIN_PHONE) { call ->
            tokens(accounts.login(call.requireString("phone"), call.requireString("password")))
        }
        router.post(AccountPaths.SIGN_UP_PHONE) { call ->
            call.requireForm(SIGN_UP_FORM)
            val extra = listOfNotNull(
                call.string("promocode")?.let { "promocode" to it },
                call.string("nnBonus")?.let { "nnBonus" to it },
                entranceUrl(call.body)?.let { "entrance_url" to it },
            ).toMap()
            tokens(
                accounts.signUp(
                    phone = call.requireString("phone"),
                    password = call.requireString("password"),
                    currency = call.requireString("defaultCurrency"),
                    language = call.requireString("selectedLanguage"),
                    agreementAccepted = call.boolean("isPlayerAgree") == true,
                    signUpData = extra,
                ),
            )
        }
        router.post(AccountPaths.SIGN_UP_DYNAMIC) { call ->
            call.requireForm(SIGN_UP_FORM)
            // Every other string field is a field of the server-driven form; phone and password are required.
            val extra = call.body.filterKeys { it !in FIXED_SIGN_UP_KEYS }
                .mapNotNull { (key, value) -> (value as? JsonPrimitive)?.contentOrNull?.let { key to it } }
                .toMap() + listOfNotNull(entranceUrl(call.body)?.let { "entrance_url" to it })
            tokens(
                accounts.signUp(
                    phone = call.requireString("phone"),
                    password = call.requireString("password"),
                    currency = call.requireString("defaultCurrency"),
                    language = call.requireString("selectedLanguage"),
                    agreementAccepted = call.boolean("isPlayerAgree") == true,
                    signUpData = extra - setOf("phone", "password"),
                ),
            )
        }
        router.post(AccountPaths.SEND_OTP) { call ->
            accounts.sendPhoneOtp(call.session().account)
            Reply.noContent()
        }
        router.post(AccountPaths.CONFIRM_OTP) { call ->
            accounts.confirmPhone(call.session().account, call.requireString("confirmationCode"))
            Reply.noContent()
        }
        router.post(AccountPaths.RESTORE_PASSWORD_PHONE) { call ->
            call.requireForm("NATIVE_RECOVERY")
            val sessionCode = accounts.startRecovery(call.requireString("phone"))
            Reply.ok(buildJsonObject { put("recoverySessionCode", sessionCode) })
        }
        router.post(AccountPaths.RESTORE_PASSWORD_OTP) { call ->
            accounts.confirmRecovery(call.string("recoverySessionCode"), call.requireString("confirmationCode"))
            Reply.noContent()
        }
        router.post(AccountPaths.RESET_PASSWORD) { call ->
            call.requireForm("NATIVE_SETNEWPASSWORD")
            val identity = accounts.resetPassword(
                sessionCode = call.string("recoverySessionCode"),
                code = call.requireString("confirmationCode"),
                newPassword = call.requireString("newPassword"),
            )
            Reply.ok(buildJsonObject { put("identity", identity) })
        }
        router.post(AccountPaths.CHANGE_PASSWORD) { call ->
            accounts.changePassword(call.session().account, call.requireString("oldPassword"), call.requireString("newPassword"))
            Reply.noContent()
        }
        router.post(AccountPaths.REFRESH) { call ->
            tokens(accounts.refresh(call.requireString("refreshToken")))
        }
        router.post(AccountPaths.LOGOUT) { call ->
            // The access token comes in X-Access-Token; an unknown or expired one has nothing to end.
            accounts.session(call.header("X-Access-Token"), null)?.let(accounts::logout)
            Reply.noContent()
        }
        router.get(AccountPaths.ACCOUNT_INFO) { call -> Reply.ok(accountInfo(call.session().account)) }
        router.get(AccountPaths.BALANCES) { call -> Reply.ok(balances(call.session().account)) }
        router.get(AccountPaths.PERSONAL_DATA) { call -> Reply.ok(JsonObject(accounts.personalData(call.session().account))) }
        router.post(AccountPaths.FILL_PERSONAL_DATA) { call ->
            val account = call.session().account
            // A flat object from field id to value, as the app's forms send it.
            val data = call.body.mapValues { (key, value) ->
                value as? JsonPrimitive ?: throw ApiError(400, "BAD_REQUEST", "Field '$key' must be a plain value")
            }
            accounts.fillPersonalData(account, data)
            Reply.noContent()
        }
    }

    /** The caller's session, from the X-Access-Token header (and Authorization, when sent); else a 401. */
    private fun Call.session(): Session =
        accounts.session(header("X-Access-Token"), header("Authorization")?.removePrefix("Bearer "))
            ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")

    private fun Call.requireForm(formName: String) {
        if (string("formName") != formName) throw ApiError(400, "UNKNOWN_FORM", "Expected form $formName")
    }

    private fun entranceUrl(body: JsonObject): String? =
        ((body["marketingMeta"] as? JsonObject)?.get("entrance_url") as? JsonPrimitive)?.contentOrNull

    private fun tokens(session: Session) = Reply.ok(buildJsonObject {
        put("token", session.token)
        put("accessToken", session.accessToken)
        put("refreshToken", session.refreshToken)
    })

    private fun accountInfo(account: Account): JsonElement = synchronized(accounts) {
        buildJsonObject {
            put("number", account.number)
            put("firstName", account.firstName)
            put("middleName", account.middleName)
            put("lastName", account.lastName)
            put("email", account.email)
            put("phone", account.phone)
            put("currency", account.currency)
            put("language", account.language)
            put("isBlocked", account.isBlocked)
            put("isVerified", account.isVerified)
            put("isEmailConfirmed", account.isEmailConfirmed)
            put("isPhoneConfirmed", account.isPhoneConfirmed)
            put("isProfileCompleted", account.isProfileCompleted)
            put("isDepositAllowed", account.isDepositAllowed)
            put("isWithdrawalAllowed", account.isWithdrawalAllowed)
            put("isFirstDeposit", account.isFirstDeposit)
        }
    }

    private fun balances(account: Account): JsonElement = synchronized(accounts) {
        buildJsonObject {
            put("currency", account.currency)
            put("available", account.available)
            put("bonus", account.bonus)
            put("total", account.available + account.bonus)
            // The stand-in takes no bets, so nothing is ever unsettled.
            put("unsettledBets", 0.0)
            put("pendingWithdraw", account.pendingWithdraw)
        }
    }

    private companion object {
        const val SIGN_UP_FORM = "NATIVE_FULLREGISTRATIONBYPHONE"
        val FIXED_SIGN_UP_KEYS = setOf("defaultCurrency", "formName", "isPlayerAgree", "selectedLanguage", "marketingMeta")
    }
}
