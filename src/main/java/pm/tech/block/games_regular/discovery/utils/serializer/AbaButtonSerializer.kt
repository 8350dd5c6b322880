/*
 * Maps AbaButton values to and from a single JSON string. Decoding turns three fixed names into
 * set buttons and keeps any other name as Executable.Other. Encoding writes the actionName of
 * Executable buttons only and rejects every other button.
 */
package pm.tech.block.games_regular.discovery.utils.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import androidx.annotation.Keep

import pm.tech.block.games_regular.discovery.beans.event.AbaButton

@Keep
class AbaButtonSerializer : KSerializer<AbaButton> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(AbaButtonSerializer::class.java.simpleName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: AbaButton) {
        // NonExecutable buttons such as Refresh and Deposit have no string form here, so encoding
        // one of them throws SerializationException instead of writing anything.
        if (value !is AbaButton.Executable)
            throw SerializationException("Couldn't be used for $value deserialization")
        encoder.encodeString(value.actionName)
    }

    override fun deserialize(decoder: Decoder): AbaButton {
        // Matching is exact, so an unlisted name such as "share" is not lost but becomes
        // Other("share").
        return when (val name = decoder.decodeString()) {
            "back-click" -> AbaButton.Executable.GoBack
            "reload" -> AbaButton.NonExecutable.Refresh
            "redirect-cashier" -> AbaButton.NonExecutable.Deposit
            else -> AbaButton.Executable.Other(name)
        }
    }
}
