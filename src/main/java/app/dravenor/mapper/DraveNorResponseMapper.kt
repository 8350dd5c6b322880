/*
 * Decodes a bet-history JSON response into DraveNorResponse and gives each bet a share-code
 * request body. The body is built from that bet's raw JSON item with the top-level currency added.
 * parseRawBets runs first over the raw element and keys the bodies by betId. parseDraveNor then
 * decodes the typed response and matches bodies by betId, leaving null for bets that have no body.
 */
package app.dravenor.mapper

import bet.share.codec.DraveNorShareCodeRequestBodySerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.subs.bet_history.base.network.DraveNorResponse
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

internal class DraveNorResponseMapper(
    private val json: Json,
    private val shareCodeRequestBodySerializer: DraveNorShareCodeRequestBodySerializer,
) : DraveNorResponseDeserializer {

    /**
     * Any exception here, including a missing currency, turns into an empty map, so every bet gets
     * a null body instead of the whole parse failing.
     */
    private fun parseRawBets(response: JsonElement): Map<String, RawBetResponse> = try {
        val currency: JsonElement = checkNotNull(response.jsonObject["currency"]) { "Currency not found" }
        val items: List<JsonElement> = response.jsonObject["items"]?.jsonArray
            ?: return mapOf()

        items.mapNotNull { element ->
            val item: JsonObject = element.jsonObject
            // Items without a betId are skipped, since there would be no key to match them to a
            // decoded bet.
            val betId: String = item["betId"]?.jsonPrimitive?.content ?: return@mapNotNull null

            // The top-level currency is copied into each item before serializing, so each body
            // carries the currency on its own.
            item
                .plus("currency" to currency)
                .let(::JsonObject)
                .let(shareCodeRequestBodySerializer::serialize)
                .let { betId to RawBetResponse(it) }
        }.toMap()
    } catch (e: Exception) {
        emptyMap()
    }

    override fun parseDraveNor(response: JsonElement): DraveNorResponse {
        val shareCodeRequestBodies: Map<String, RawBetResponse> = parseRawBets(response)
        // Decode errors here are not caught, unlike in parseRawBets, so they reach the caller.
        val draveNorResponse: DraveNorResponse = json.decodeFromJsonElement(response)

        val mappedBets: List<DraveNorResponse.BetResponse> = draveNorResponse.bets.map { raw ->
            raw.copy(shareCodeRequestBody = shareCodeRequestBodies[raw.betId])
        }

        return draveNorResponse.copy(bets = mappedBets)
    }
}
