/*
 * Maps a RemoteSportTabId to and from one bare string. Decoding wraps the decoded string in a
 * SportAdditionalRemoteContentType inside a new RemoteSportTabId, and encoding writes that content
 * type's value string, with no surrounding object.
 */
package pm.tech.block.sports_event_full_v5.serializer

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.RemoteSportTabId
import pm.tech.core.utils.sport.domain.SportAdditionalRemoteContentType

@Keep
internal class RemoteSportTabIdSerializer : KSerializer<RemoteSportTabId> {

  /**
   * The serial name is the class's simple name, RemoteSportTabIdSerializer, and the STRING kind
   * declares the encoded form as a single primitive string.
   */
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(RemoteSportTabIdSerializer::class.java.simpleName, PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): RemoteSportTabId {
    return RemoteSportTabId(SportAdditionalRemoteContentType(decoder.decodeString()))
  }

  override fun serialize(encoder: Encoder, value: RemoteSportTabId) {
    encoder.encodeString(value.contentType.value)
  }
}
