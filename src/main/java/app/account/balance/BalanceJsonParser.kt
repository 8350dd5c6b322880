package app.account.balance

import kotlinx.serialization.json.Json

/**
 * Unknown keys in the cached or fetched text are skipped.
 */
class BalanceJsonParser(
    private val json: Json = Json { ignoreUnknownKeys = true; coerceInputValues = true },
) : BalanceView {
    override fun parse(json: String): AccountBalance =
        this.json.decodeFromString(AccountBalance.serializer(), json)
}
