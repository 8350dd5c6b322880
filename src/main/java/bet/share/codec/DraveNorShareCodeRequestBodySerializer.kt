package bet.share.codec

import kotlinx.serialization.json.JsonElement
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

/**
 * Turns a history bet into the body of a share request and back.
 */
interface DraveNorShareCodeRequestBodySerializer {

    fun encodeRequest(request: String): JsonElement

    fun decodeResponse(jsonElement: JsonElement): RawBetResponse
}
