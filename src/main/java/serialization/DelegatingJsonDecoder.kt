package serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement

/**
 * Reads the current JSON value once, so that it can then be decoded several times, with one
 * serializer after another.
 */
class DelegatingJsonDecoder(private val decoder: JsonDecoder) {

    private val element: JsonElement by lazy { decoder.decodeJsonElement() }

    /** The value read with [deserializer]. */
    fun <T> decodeSerializable(deserializer: DeserializationStrategy<T>): T =
        decoder.json.decodeFromJsonElement(deserializer, element)

    /** The value read with [deserializer], or null when it does not read as that. */
    fun <T> decodeSerializableOrNull(deserializer: DeserializationStrategy<T>): T? =
        try {
            decodeSerializable(deserializer)
        } catch (e: SerializationException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
}
