/*
 * Chooses the concrete DtoNextMessage serializer from the content of each JSON object, so one
 * field can hold catfish, push or unrecognized messages, and unknown ones decode to Unknown rather
 * than failing.
 */
package pm.tech.core.engagement.impl.iolite.network.loader

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import popup.PopupType

// Picks the message serializer by the "contractId" field of the JSON object.
internal object DtoNextMessageSerializerSelector : JsonContentPolymorphicSerializer<DtoNextMessage>(
    baseClass = DtoNextMessage::class
) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<DtoNextMessage> {
        // A missing field, null or non-integer value gives null and falls to Unknown; a non-object
        // element, or an object or array as the value, makes the accessors throw instead.
        return when (element.jsonObject["contractId"]?.jsonPrimitive?.intOrNull) {
            PopupType.CATFISH.code -> DtoNextMessage.CatfishDtoMessage.serializer()
            PopupType.PUSH.code -> DtoNextMessage.PushDtoMessage.serializer()
            else -> DtoNextMessage.Unknown.serializer()
        }
    }
}
