/*
 * Converts bet share codes to and from JSON. encodeRequest Base64-decodes a code and parses it
 * into a JsonElement. decodeResponse serializes a JsonElement back to text and Base64-encodes it
 * into a RawBetResponse.
 */
package bet.share.codec

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

internal class RawBetCodec(
    private val json: Json
) : DraveNorShareCodeRequestBodySerializer {

    override fun encodeRequest(request: String): JsonElement =
        json.parseToJsonElement(request.decode())

    override fun decodeResponse(jsonElement: JsonElement): RawBetResponse {
        val betCodeEncoded = json.encodeToString(jsonElement).encode()
        return RawBetResponse(betCodeEncoded)
    }

}
