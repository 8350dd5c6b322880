package bet.share.codec

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

/**
 * Turns a history bet into the body of a share request and back.
 */
interface DraveNorShareCodeRequestBodySerializer {

    fun encodeRequest(request: String): JsonElement

    fun decodeResponse(jsonElement: JsonElement): RawBetResponse

    /** A history bet's JSON as the text the app keeps for it (see [decodeResponse]). */
    fun serialize(body: JsonObject): String = decodeResponse(body).value
}
