package bet.share.codec

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

/**
 * Turns a bet's raw response, kept as JSON text, back into the JSON body that the repeat and share
 * calls send.
 */
class JsonStringToJsonObjectSerializer(private val json: Json) {

    fun serialize(rawBetResponse: RawBetResponse): JsonElement = json.parseToJsonElement(rawBetResponse.value)
}
