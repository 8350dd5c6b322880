/*
 * Chooses each market row cell's serializer by reading the "type" field of its raw JSON object;
 * the chosen serializer then decodes that same object.
 */
package ig

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.subs.sports.market.row.data.MarketResponse

internal class CellSerializer : JsonContentPolymorphicSerializer<MarketResponse.Item.Row.Cell>(
    MarketResponse.Item.Row.Cell::class
) {
    // Picks the cell serializer from the "type" field; unrecognized or missing types fall back to Unknown.
    override fun selectDeserializer(
        element: JsonElement
    ): DeserializationStrategy<MarketResponse.Item.Row.Cell> {
        // Matching is exact and case-sensitive; jsonObject throws for a non-object cell,
        // jsonPrimitive throws when "type" is an object or array, and a JSON null type reaches
        // else.
        return when (
            val type = element.jsonObject["type"]?.jsonPrimitive?.content
        ) {
            "Label" -> MarketResponse.Item.Row.Cell.Label.serializer()
            "Outcome" -> MarketResponse.Item.Row.Cell.Outcome.serializer()
            "Placeholder" -> MarketResponse.Item.Row.Cell.Placeholder.serializer()
            else -> {
                MarketResponse.Item.Row.Cell.Unknown.serializer()
            }
        }
    }
}
