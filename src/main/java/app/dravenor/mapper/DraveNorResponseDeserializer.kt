package app.dravenor.mapper

import kotlinx.serialization.json.JsonElement
import pm.tech.block.subs.bet_history.base.network.DraveNorResponse

/**
 * Reads a page of the bet history (`api/native/v1/bet-history`), sent as untyped JSON, into bets
 * that keep their raw JSON for sharing and repeating. The loader calls it [deserialize].
 */
interface DraveNorResponseDeserializer {

    fun parseDraveNor(response: JsonElement): DraveNorResponse

    fun deserialize(response: JsonElement): DraveNorResponse = parseDraveNor(response)
}
