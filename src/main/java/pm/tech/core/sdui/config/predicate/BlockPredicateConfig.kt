/*
 * Models a block predicate as a sealed hierarchy with two cases. Default carries a targetId, and
 * Expression carries a targetId and expression text; the hierarchy is serialized polymorphically.
 * The base companion lazily builds a SealedClassSerializer that pairs each subclass with its
 * serializer, and serializer() returns it. Each subclass has its own serializer object. Its
 * serialize calls the base writeSelf and then writes its string elements. Its deserialize reads
 * elements sequentially or by index, tracks them in a flag mask and throws for any required
 * element not seen.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package pm.tech.core.sdui.config.predicate

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

// Serialized by the serializers below (BlockPredicateConfigSerializer names them for the plugin)
sealed class BlockPredicateConfig {
    companion object {
        /**
         * Built on the first serializer() call. Under contention PUBLICATION mode may run
         * createSerializer more than once, but every caller gets the one published instance.
         */
        private val lazySerializer: Lazy<KSerializer<BlockPredicateConfig>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { createSerializer() }

        /**
         * The two arrays pair up by position: Default::class with Default.serializer(), and
         * Expression::class with Expression.serializer(). A new subclass needs an entry in both at
         * the same index.
         */
        private fun createSerializer(): KSerializer<BlockPredicateConfig> = SealedClassSerializer(
            "pm.tech.core.sdui.config.predicate.BlockPredicateConfig",
            BlockPredicateConfig::class,
            arrayOf(
                Default::class,
                Expression::class,
            ),
            arrayOf(
                Default.serializer(),
                Expression.serializer(),
            ),
        )

        @JvmStatic fun getLazySerializer(): Lazy<KSerializer<BlockPredicateConfig>> = lazySerializer

        /**
         * The base class declares no properties, so this writes nothing. Subclass serializers
         * still call it before writing their own elements, which start at index 0.
         */
        @JvmStatic
        fun writeSelf(config: BlockPredicateConfig, output: CompositeEncoder, descriptor: SerialDescriptor) {}

        @JvmStatic fun serializer(): KSerializer<BlockPredicateConfig> = getLazySerializer().value
    }

    // Serialized by its own serializer below
    @SerialName("default")
    data class Default(
        val targetId: String,
    ) : BlockPredicateConfig() {
        companion object {
            @JvmStatic fun serializer(): KSerializer<Default> = DefaultSerializer
        }

        object DefaultSerializer : GeneratedSerializer<Default> {
            override val descriptor = PluginGeneratedSerialDescriptor("default", this, 1).apply {
                addElement("targetId", isOptional = false)
            }

            override fun deserialize(decoder: Decoder): Default {
                val descriptor = descriptor
                val composite = decoder.beginStructure(descriptor)

                // Starts at 1 because the sequential path always reads targetId. Only the
                // index-driven path resets it to 0 and sets it again when index 0 arrives.
                var flags = 1
                var targetId: String? = null
                val sequential = composite.decodeSequentially()
                if (sequential) {
                    targetId = composite.decodeStringElement(descriptor, 0)
                } else {
                    flags = 0
                    loop@ while (true) {
                        when (val index = composite.decodeElementIndex(descriptor)) {
                            -1 -> break@loop
                            0 -> {
                                targetId = composite.decodeStringElement(descriptor, 0)
                                flags = 1
                            }
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }

                composite.endStructure(descriptor)
                // For example, input without a targetId key leaves flags at 0; 0 and 0x1 is 0, so
                // MissingFieldException is thrown before the !! below.
                if ((flags and 0x1) != 0x1) {
                    throwMissingFieldException(flags, 0x1, descriptor)
                }
                return Default(targetId = targetId!!)
            }

            override fun serialize(encoder: Encoder, value: Default) {
                val descriptor = descriptor
                val composite = encoder.beginStructure(descriptor)

                // Keeps the same order as Expression: the empty base write first, then targetId at
                // index 0.
                BlockPredicateConfig.writeSelf(value, composite, descriptor)
                composite.encodeStringElement(descriptor, 0, value.targetId)

                composite.endStructure(descriptor)
            }

            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
        }
    }

    // Serialized by its own serializer below
    @SerialName("expression")
    data class Expression(
        val targetId: String,
        val expression: String,
    ) : BlockPredicateConfig() {
        companion object {
            @JvmStatic fun serializer(): KSerializer<Expression> = ExpressionSerializer
        }

        object ExpressionSerializer : GeneratedSerializer<Expression> {
            /**
             * Two required elements: targetId at index 0 (bit 0x1) and expression at index 1 (bit
             * 0x2).
             */
            override val descriptor = PluginGeneratedSerialDescriptor("expression", this, 2).apply {
                addElement("targetId", isOptional = false)
                addElement("expression", isOptional = false)
            }

            override fun deserialize(decoder: Decoder): Expression {
                val descriptor = descriptor
                val composite = decoder.beginStructure(descriptor)

                var flags = 0
                var targetId: String? = null
                var expression: String? = null

                val sequential = composite.decodeSequentially()
                if (sequential) {
                    targetId = composite.decodeStringElement(descriptor, 0)
                    expression = composite.decodeStringElement(descriptor, 1)
                    // Sequential decoding reads both elements, so both bits are set together.
                    flags = 0b11
                } else {
                    // Only indices 0 and 1 are accepted; -1 ends the loop and any other index
                    // throws UnknownFieldException.
                    loop@ while (true) {
                        when (val index = composite.decodeElementIndex(descriptor)) {
                            -1 -> break@loop
                            0 -> {
                                targetId = composite.decodeStringElement(descriptor, 0)
                                flags = flags or 0x1
                            }
                            1 -> {
                                expression = composite.decodeStringElement(descriptor, 1)
                                flags = flags or 0x2
                            }
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }

                composite.endStructure(descriptor)
                // For example, flags 0x1 (expression absent) gives 0x1 and 0x3 = 0x1, which is not
                // 0x3, so the missing expression is reported.
                if ((flags and 0x3) != 0x3) {
                    throwMissingFieldException(flags, 0x3, descriptor)
                }
                return Expression(
                    targetId = targetId!!,
                    expression = expression!!,
                )
            }

            override fun serialize(encoder: Encoder, value: Expression) {
                val descriptor = descriptor
                val composite = encoder.beginStructure(descriptor)

                // Base write first, then the two elements in descriptor order 0 and 1, matching
                // the indices deserialize expects.
                BlockPredicateConfig.writeSelf(value, composite, descriptor)
                composite.encodeStringElement(descriptor, 0, value.targetId)
                composite.encodeStringElement(descriptor, 1, value.expression)

                composite.endStructure(descriptor)
            }

            /**
             * Two String serializers, in the same order as the descriptor's elements.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())
        }
    }
}
