/*
 * Describes the navigation tab bar as a list of TabConfig entries and reads and writes it with a
 * hand-written kotlinx.serialization serializer. Encoding runs serialize, then beginStructure,
 * then the companion's writeSelf, which writes element 0 with the list serializer, then
 * endStructure. Decoding reads element 0 either in one sequential pass or by looping over element
 * indices. It records the read in a bit flag and fails if that bit is missing. writeSelf,
 * deserialize and childSerializers all take the list serializer from the same lazy companion
 * table.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package pm.tech.core.sdui.config.navigation

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = NavigationConfig.NavigationConfigSerializer::class)
data class NavigationConfig(
    val tabBar: List<TabConfig>,
) {
    companion object {
        /**
         * One lazy slot per element index. PUBLICATION mode lets concurrent first reads each run
         * the initializer, but only one result is published, so callers need no locking.
         */
        private val serializers = arrayOf(
            lazy<KSerializer<*>>(LazyThreadSafetyMode.PUBLICATION) { createTabBarSerializer() },
        )

        private fun createTabBarSerializer(): KSerializer<*> = ListSerializer(TabConfig.serializer())

        @JvmStatic fun getSerializers(): Array<Lazy<KSerializer<*>>> = serializers

        @JvmStatic
        fun writeSelf(config: NavigationConfig, output: CompositeEncoder, descriptor: SerialDescriptor) {
            // Index 0 must match tabBar's position in the descriptor. The cast restores the list
            // type that the KSerializer<*> table erases.
            output.encodeSerializableElement(
                descriptor,
                0,
                getSerializers()[0].value as SerializationStrategy<List<TabConfig>>,
                config.tabBar,
            )
        }
    }

    object NavigationConfigSerializer : GeneratedSerializer<NavigationConfig> {
        /**
         * Serial name, owning serializer and element count 1. tabBar is added as required, so an
         * absent key is a decode error rather than a default.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "pm.tech.core.sdui.config.navigation.NavigationConfig",
            this,
            1,
        ).apply { addElement("tabBar", isOptional = false) }

        override fun deserialize(decoder: Decoder): NavigationConfig {
            val descriptor = descriptor
            val composite = decoder.beginStructure(descriptor)
            val serializers = getSerializers()

            var flags = 0
            var tabBar: List<TabConfig>? = null

            // The decoder picks sequential mode when it promises elements in declaration order, so
            // index 0 is read directly and its bit set without asking for indices.
            if (composite.decodeSequentially()) {
                tabBar = composite.decodeSerializableElement(descriptor, 0, serializers[0].value) as List<TabConfig>?
                flags = 1
            } else {
                // Index-driven mode: -1 ends the loop, index 0 is read, and any other index is
                // rejected as an unknown field.
                loop@ while (true) {
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        0 -> {
                            tabBar = composite.decodeSerializableElement(descriptor, 0, serializers[0].value, tabBar)
                                    as List<TabConfig>?
                            flags = flags or 0x1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // endStructure runs before the required-field check, so the structure is closed even
            // when the check then throws.
            composite.endStructure(descriptor)
            // Every required element must have been read
            if ((flags and 0x1) != 0x1) {
                // With flags 0 and mask 0x1 this throws MissingFieldException, so the !! below is
                // reached only after tabBar was actually read.
                throwMissingFieldException(flags, 0x1, descriptor)
            }
            return NavigationConfig(
                tabBar = tabBar!!,
            )
        }

        override fun serialize(encoder: Encoder, value: NavigationConfig) {
            val descriptor = descriptor
            val composite = encoder.beginStructure(descriptor)
            NavigationConfig.writeSelf(value, composite, descriptor)
            composite.endStructure(descriptor)
        }

        /**
         * Hands out the same lazily built list serializer used for encoding and decoding.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(getSerializers()[0].value)
    }
}
