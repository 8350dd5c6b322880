// Stand-in for the app's backend (not the app's code): the buttons of the config's own quick-access
// blocks (`qabs`), filled in from the casino catalogue's quick-access groups.
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.time.Duration
import java.time.Instant

/**
 * Each row of a `qabs` block in a screen file names a catalogue group (`name`); the config gives
 * the row the group's shape and one button for each of its items: title, link, the placeholder
 * picture, and the dates the button shows between (from a day before [since] to 30 days after).
 */
class QabsBlocks(private val groups: List<JsonObject>, private val since: Instant) {

    fun fill(element: JsonElement): JsonElement =
        element.rewriteBlocks("qabs") { block -> JsonObject(block + ("config" to config(block.getValue("config").jsonObject))) }

    private fun config(config: JsonObject): JsonObject = JsonObject(
        config + ("rows" to JsonArray(config.getValue("rows").jsonArray.map { row(it.jsonObject.text("name")!!) })),
    )

    private fun row(name: String): JsonObject {
        val group = groups.firstOrNull { it.text("id") == name } ?: error("no quick-access group $name in the catalogue")
        return buildJsonObject {
            put("name", name)
            put("shape", group.text("type")!!.lowercase())
            put("items", JsonArray(group.getValue("items").jsonArray.map { button(it.jsonObject) }))
        }
    }

    private fun button(item: JsonObject): JsonObject = buildJsonObject {
        put("id", item.text("id"))
        put("title", item.text("title"))
        put("image", "/static/banner-casino.png")
        put("linkToOpen", buildJsonObject { put("link", item.getValue("link").jsonObject.text("url")) })
        put("startDate", since.minus(Duration.ofDays(1)).toString())
        put("endDate", since.plus(Duration.ofDays(30)).toString())
    }

    private fun JsonObject.text(name: String): String? = (get(name) as? JsonPrimitive)?.contentOrNull
}

/**
 * [this] with each object whose `type` is [type] replaced by what [transform] makes of it; where
 * that is null, or for any other object, its values are walked in turn.
 */
internal fun JsonElement.rewriteBlocks(type: String, transform: (JsonObject) -> JsonObject?): JsonElement = when (this) {
    is JsonArray -> JsonArray(map { it.rewriteBlocks(type, transform) })
    is JsonObject -> (if ((this["type"] as? JsonPrimitive)?.contentOrNull == type) transform(this) else null)
        ?: JsonObject(mapValues { it.value.rewriteBlocks(type, transform) })
    else -> this
}
