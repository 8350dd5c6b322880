/*
 * Serializes and deserializes a configuration under the serial name "calveVel", whose single "id"
 * element holds the bonus id. The nested serializer reads "id" either sequentially or through an
 * element-index loop. It records whether "id" arrived in a seen bitmask and hands that mask to the
 * marker constructor, which throws when bit 0 is clear. Writing goes through writeSelf, where
 * AppearanceConfig writes its fields before "id". Equality, hashCode and toString depend on
 * bonusId alone.
 */
package pm.tech.block.integrated.signup.bonus_selector

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import pm.tech.core.sdui.config.block.AppearanceConfig

@SerialName("calveVel")
@Serializable
class CalveVelAppearanceConfig :
    AppearanceConfig {
    /**
     * Two configs are equal exactly when their bonus ids are equal, which keeps equals consistent
     * with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalveVelAppearanceConfig) return false

        if (bonusId != other.bonusId) return false

        return true
    }

    override fun hashCode(): Int = bonusId.hashCode()
    override fun toString(): String {
        return "CalveVelAppearanceConfig(id=$bonusId)"
    }


    object CalveVelAppearanceConfigSerializer : GeneratedSerializer<CalveVelAppearanceConfig> {
        /**
         * One element, "id" at index 0, is declared as not optional, so input without it must
         * fail.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("calveVel", this, 1).apply {
            addElement("id", false)
        }

        /**
         * Position 0 of this array matches the "id" element at index 0.
         */
        override fun childSerializers() = arrayOf<KSerializer<*>>(
            StringSerializer,
        )

        override fun deserialize(decoder: Decoder): CalveVelAppearanceConfig {
            val serialDesc = descriptor
            val compositeInput = decoder.beginStructure(serialDesc)
            // The sequential branch always reads index 0, so the mask starts with bit 0 already
            // set.
            var seen = 1
            var id: String?
            if (compositeInput.decodeSequentially()) {
                id = compositeInput.decodeStringElement(serialDesc, 0)
            } else {
                var readAll = true
                // Here the mask restarts at 0 and is set only if index 0 shows up. For example,
                // input {} ends the loop with seen 0, and the constructor then throws.
                seen = 0
                id = null
                while (readAll) {
                    // -1 signals that no more elements are left
                    when (val index = compositeInput.decodeElementIndex(serialDesc)) {
                        -1 -> readAll = false
                        0 -> {
                            id = compositeInput.decodeStringElement(serialDesc, 0)
                            seen = 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // The structure is closed only after every element has been consumed, so the decoder
            // ends in a consistent state.
            compositeInput.endStructure(serialDesc)
            return CalveVelAppearanceConfig(seen, id, null)
        }

        override fun serialize(encoder: Encoder, value: CalveVelAppearanceConfig) {
            val compositeOutput = encoder.beginStructure(descriptor)
            // Delegating to writeSelf keeps the encoded order the same as the superclass-first
            // order.
            CalveVelAppearanceConfig.writeSelf(value, compositeOutput, descriptor)
            compositeOutput.endStructure(descriptor)
        }
    }

    companion object {
        fun serializer(): KSerializer<CalveVelAppearanceConfig> = CalveVelAppearanceConfigSerializer

        /** Writes the superclass fields first, then the id of this config. */
        @JvmStatic
        fun writeSelf(self: CalveVelAppearanceConfig, compositeOutput: CompositeEncoder, descriptor: SerialDescriptor) {
            AppearanceConfig.writeSelf(self, compositeOutput, descriptor)
            compositeOutput.encodeStringElement(descriptor, 0, self.bonusId)
        }
    }

    /** Used by the serializer; [appearanceIdx] is the bitmask of the fields that were read. */
    constructor(appearanceIdx: Int, id: String?, serializationConstructorMarker: SerializationConstructorMarker?) : super(
        appearanceIdx,
        serializationConstructorMarker
    ) {
        // Tests bit 0, the "id" element. A mask of 1 passes, while a mask of 0 throws a missing
        // field exception naming the descriptor.
        if (appearanceIdx and 0b00000000000000000000000000000001 == 0b00000000000000000000000000000000) {
            throwMissingFieldException(
                appearanceIdx,
                0b00000000000000000000000000000001,
                CalveVelAppearanceConfigSerializer.descriptor
            )
        }
        // The check above guarantees this point is reached only after decodeStringElement supplied
        // a non-null id.
        this.bonusId = id as String
    }

    /**
     * Assigned only in the serialization constructor, and read by equals, hashCode, toString and
     * writeSelf.
     */
    val bonusId: String
}
