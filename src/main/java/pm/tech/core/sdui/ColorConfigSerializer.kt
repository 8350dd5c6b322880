/*
 * Picks the ColorConfig subtype to decode from the JSON object's "type" field, so the content
 * itself, not a class discriminator, decides between Token and Hex.
 */
package pm.tech.core.sdui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ColorConfigSerializer : JsonContentPolymorphicSerializer<ColorConfig>(ColorConfig::class) {
    override fun selectDeserializer(element: JsonElement): KSerializer<out ColorConfig> {
        val jsonObject = element.jsonObject

        val type = jsonObject["type"]?.jsonPrimitive?.content

        return when (type) {
            "token" -> ColorConfig.Token.serializer()
            "hex" -> ColorConfig.Hex.serializer()
            // An object with no "type" field decodes as a Token; any other unknown value stops
            // decoding with SerializationException.
            null -> ColorConfig.Token.serializer()
            else -> throw SerializationException("Unknown type: $type")
        }
    }
}
