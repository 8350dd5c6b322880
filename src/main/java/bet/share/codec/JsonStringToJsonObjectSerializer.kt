package bet.share.codec

import kotlinx.serialization.json.JsonElement
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

/**
 * Turns the text the app keeps for a history bet back into the bet's JSON, the body that the
 * repeat and share calls send.
 */
class JsonStringToJsonObjectSerializer(private val codec: DraveNorShareCodeRequestBodySerializer) {

    fun serialize(rawBetResponse: RawBetResponse): JsonElement = codec.encodeRequest(rawBetResponse.value)
}
