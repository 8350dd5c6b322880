package app.account

import kotlinx.serialization.json.Json
import pm.tech.core.account.data.info.AccountInfoResponse

/**
 * Turns the stored account info JSON (the server's response as it came) into AccountInfo.
 */
internal class AccountInfoSerializer(
    private val json: Json,
) {
    fun deserialize(accountInfoJson: String): AccountInfo =
        json.decodeFromString(AccountInfoResponse.serializer(), accountInfoJson).toAccountInfo()
}
