/*
 * Reads and writes a SportTabId, which is either a LocalSportTabId or a RemoteSportTabId, as one
 * string-kind value. Decoding works only with JSON and tries the local form first, falling back to
 * the remote form. Encoding hands the value to its subtype's own serializer and writes no type
 * marker, so on input the two kinds are told apart only by that local-then-remote order.
 */
package pm.tech.block.sports_event_full_v5.serializer

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.RemoteSportTabId
import serialization.DelegatingJsonDecoder

@Keep
internal class SportTabIdSerializer : KSerializer<SportTabId> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(SportTabIdSerializer::class.java.simpleName, PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): SportTabId {
    // Any non-JSON decoder fails here with IllegalArgumentException, because the
    // DelegatingJsonDecoder wrapper below is built from a JsonDecoder.
    require(decoder is JsonDecoder) { "Only JsonDecoder is supported" }

    return with(DelegatingJsonDecoder(decoder)) {
      // Unknown local ids are treated as remote tab ids
      val localId = decodeSerializableOrNull(
        LocalSportTabId.serializer()
      ).takeIf { it != LocalSportTabId.Unknown }

      // A null localId sends the same input through the remote serializer. It is null when
      // decodeSerializableOrNull returns null or when the decoded value is
      // LocalSportTabId.Unknown.
      localId ?: decodeSerializable(RemoteSportTabId.serializer())
    }
  }

  override fun serialize(encoder: Encoder, value: SportTabId) {
    when (value) {
      is LocalSportTabId -> LocalSportTabId.serializer().serialize(encoder, value)
      is RemoteSportTabId -> RemoteSportTabId.serializer().serialize(encoder, value)
    }
  }
}
