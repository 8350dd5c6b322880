// Stand-in for the app's backend (not the app's code): verifying an account with an identity
// document. The form's document is kept per account; the account is verified when the names sent
// are the account's own (where it has them) and the date of birth is at least 18 years back. A
// document that another account already holds is refused.
package stubs.backend

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.LocalDate
import java.time.format.DateTimeParseException

/** A document an account sent, as the form gave it. */
data class IdentityDocument(
    val type: String,
    val number: String,
    val firstName: String,
    val lastName: String,
    val dateOfBirth: LocalDate,
    val email: String,
    val address: String,
)

class VerificationRoutes(
    private val accounts: Accounts,
    private val today: () -> LocalDate = LocalDate::now,
) {
    /** The document each account sent last. */
    val documents: MutableMap<Account, IdentityDocument> = java.util.Collections.synchronizedMap(mutableMapOf())

    fun register(router: Router) {
        router.get(PATH) { call -> status(call) }
        router.post(PATH) { call -> verify(call) }
    }

    /** The account of the session, which must be the player of the `phone` the app asks for. */
    private fun Call.account(): Account {
        val account = accounts.session(header("X-Access-Token"), header("Authorization")?.removePrefix("Bearer "))?.account
            ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")
        if (queryValue("phone") != account.phone) throw ApiError(403, "FORBIDDEN", "Not the phone of this account")
        return account
    }

    private fun status(call: Call): Reply {
        val account = call.account()
        return Reply.ok(buildJsonObject {
            put("firstName", account.firstName)
            put("lastName", account.lastName)
            put("isAdditionalDocumentValidationEnabled", false)
        })
    }

    private fun verify(call: Call): Reply {
        val account = call.account()
        val dateOfBirth = try {
            LocalDate.parse(call.requireString("dateOfBirth"))
        } catch (e: DateTimeParseException) {
            throw ApiError(400, "INVALID_DATE", "dateOfBirth is not yyyy-MM-dd")
        }
        val document = IdentityDocument(
            type = call.requireString("documentType"),
            number = call.requireString("documentNumber").uppercase(),
            firstName = call.requireString("firstName"),
            lastName = call.requireString("lastName"),
            dateOfBirth = dateOfBirth,
            email = call.requireString("email"),
            address = call.requireString("address"),
        )
        val verified = synchronized(accounts) {
            val holder = documents.entries.firstOrNull { (other, it) ->
                other !== account && it.type == document.type && it.number == document.number
            }
            if (holder != null) throw ApiError(409, "DOCUMENT_IN_USE", "This document belongs to another account")
            documents[account] = document
            val namesMatch = account.firstName.matches(document.firstName) && account.lastName.matches(document.lastName)
            val adult = !document.dateOfBirth.isAfter(today().minusYears(ADULT_AGE))
            (namesMatch && adult).also { verified ->
                if (verified) {
                    account.isVerified = true
                    if (account.firstName.isNullOrBlank()) account.firstName = document.firstName
                    if (account.lastName.isNullOrBlank()) account.lastName = document.lastName
                    if (account.email.isNullOrBlank()) account.email = document.email
                }
            }
        }
        return Reply.ok(buildJsonObject { put("isVerified", verified) })
    }

    /** A name the account does not have yet matches any name sent. */
    private fun String?.matches(sent: String) = isNullOrBlank() || equals(sent.trim(), ignoreCase = true)

    companion object {
        const val PATH = "api/account/verification"
        private const val ADULT_AGE = 18L
    }
}
