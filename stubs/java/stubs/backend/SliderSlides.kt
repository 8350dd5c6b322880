// Stand-in for the app's backend (not the app's code): the slides of the config's integrated banner
// sliders (`slider` blocks). Such a block carries its slides in the config; the screen's data file
// names a placement instead, and the config gets the catalogue's slides of that placement, each
// with its image, the link of its first button and its date window (the app shows the current ones).
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

object SliderSlides {

    /** [element] with each `slider` block that names a placement given the catalogue's slides of it. */
    fun fill(element: JsonElement, catalogue: CasinoCatalogue): JsonElement = element.rewriteBlocks("slider") { block ->
        val placement = (block["placementType"] as? JsonPrimitive)?.intOrNull ?: return@rewriteBlocks null
        val slides = catalogue.slides.filter { (it["placementType"] as? JsonPrimitive)?.intOrNull == placement }
        JsonObject(block - "placementType" + ("config" to buildJsonObject { put("slides", JsonArray(slides.map(::slide))) }))
    }

    private fun slide(slide: JsonObject): JsonObject = buildJsonObject {
        put("id", slide.getValue("id"))
        put("image", slide.getValue("image").jsonObject.getValue("path"))
        putJsonObject("linkToOpen") {
            put("url", slide.getValue("buttons").jsonArray.first().jsonObject.getValue("link").jsonObject.getValue("url"))
        }
        put("startDate", slide.getValue("startDate"))
        put("endDate", slide.getValue("endDate"))
    }
}
