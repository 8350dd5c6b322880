package pm.tech.core.sdui.config.predicate

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads a block predicate of the config by its "type": "default" or "expression", each with the
 * serializer its class declares. This object is what @Serializable(with) and @UseSerializers
 * name for BlockPredicateConfig.
 */
object BlockPredicateConfigSerializer :
    JsonContentPolymorphicSerializer<BlockPredicateConfig>(BlockPredicateConfig::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BlockPredicateConfig> =
        when (val type = element.jsonObject["type"]?.jsonPrimitive?.contentOrNull) {
            "default" -> BlockPredicateConfig.Default.serializer()
            "expression" -> BlockPredicateConfig.Expression.serializer()
            else -> throw SerializationException("Unknown block predicate type: $type")
        }
}
