/*
 * Serializes kotlin.Pair as a class with two elements: "first" is described by the key serializer
 * and "second" by the value serializer. It also gives KeyValueSerializer the accessors it needs:
 * getKey and getVal split a pair, and makePair rebuilds one from the decoded parts.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

internal class PairSerializer(
    keySerializer: KSerializer<Any?>,
    valueSerializer: KSerializer<Any?>
) : KeyValueSerializer(keySerializer, valueSerializer) {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("kotlin.Pair") {
        buildDescriptor(keySerializer, valueSerializer, this)
    }

    private fun buildDescriptor(
        keySerializer: KSerializer<*>,
        valueSerializer: KSerializer<*>,
        builder: ClassSerialDescriptorBuilder
    ) = with(builder) {
        element("first", keySerializer.descriptor)
        element("second", valueSerializer.descriptor)
    }

    /**
     * Casts without a check, so anything other than a Pair throws ClassCastException; getVal does
     * the same.
     */
    override fun getKey(pair: Any?): Any? = (pair as Pair<*, *>).first

    override fun getVal(pair: Any?): Any? = (pair as Pair<*, *>).second

    override fun makePair(key: Any?, value: Any?): Any = (key to value)
}
