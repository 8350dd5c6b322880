package http

import app.http.bridge.JsonMaps
import app.http.bridge.StringKeyMap
import kotlinx.serialization.json.JsonElement

/**
 * The query of a block's navigation arguments as plain values: primitives become their content,
 * arrays lists of it; objects and nulls are left out.
 */
fun toPrimitiveMap(map: Map<String, JsonElement>): StringKeyMap = JsonMaps.toPrimitiveMap(map)
