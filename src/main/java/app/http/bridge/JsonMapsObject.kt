/*
 * Offers the toPrimitiveMap extension as a plain call on an object.
 */
package app.http.bridge

import kotlinx.serialization.json.JsonElement
import app.http.bridge.toPrimitiveMap as toPrimitiveMapExt

object JsonMaps {
    fun toPrimitiveMap(map: Map<String, JsonElement>): StringKeyMap = map.toPrimitiveMapExt()
}
