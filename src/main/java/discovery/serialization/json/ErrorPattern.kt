/*
 * Builds an error link parameter from a JSON object that has both "message" and "code". If either
 * key is missing it returns null.
 */
package discovery.serialization.json

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal data object ErrorPattern {

    private const val messageKey = "message"
    private const val codeKey = "code"

    fun parse(
        input: JsonObject,
    ): CampaignLink.Param.JsonBased.Error? {
        if (messageKey !in input || codeKey !in input) return null

        val message: String = input[messageKey]!!.jsonPrimitive.content
        // This throws when the code is not an integer, such as 1.5 or "abc", rather than returning
        // null.
        val code: Int = input[codeKey]!!.jsonPrimitive.int

        return CampaignLink.Param.JsonBased.Error(
            message = message,
            code = code,
        )
    }
}
