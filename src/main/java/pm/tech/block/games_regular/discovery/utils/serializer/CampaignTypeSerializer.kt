/*
 * Converts CampaignLink.Type to and from its JSON string name through a fixed table of twelve
 * names, with UnknownType carrying any other string. The two when blocks must list the same pairs,
 * because serialize writes the names that deserialize reads. A type added to only one of them
 * would not survive a round trip.
 */
package pm.tech.block.games_regular.discovery.utils.serializer

import kotlinx.serialization.KSerializer

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

import androidx.annotation.Keep

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

@Keep
class CampaignTypeSerializer : KSerializer<CampaignLink.Type> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(CampaignTypeSerializer::class.java.simpleName,
                                  PrimitiveKind.STRING)

    /**
     * The when has no else branch, so it relies on the listed objects plus UnknownType covering
     * every Type. UnknownType writes back its stored string, so an unrecognised name read earlier
     * is written out unchanged.
     */
    override fun serialize(encoder: Encoder, value: CampaignLink.Type) {
        when (value) {
            // The Service2ServiceType object is written as "service", not under its own name, and
            // deserialize maps "service" back to it.
            CampaignLink.Type.Service2ServiceType -> encoder.encodeString("service")
            CampaignLink.Type.AbsoluteType -> encoder.encodeString("absolute")
            CampaignLink.Type.InternalBrowserType -> encoder.encodeString("internal_browser")
            CampaignLink.Type.LiveCasinoType -> encoder.encodeString("live_casino")
            CampaignLink.Type.SlotsType -> encoder.encodeString("slots")
            CampaignLink.Type.VipLobbyType -> encoder.encodeString("vip_lobby")
            CampaignLink.Type.DepositType -> encoder.encodeString("deposit")
            CampaignLink.Type.MainType -> encoder.encodeString("main")
            CampaignLink.Type.SportType -> encoder.encodeString("sport")
            CampaignLink.Type.ContentType -> encoder.encodeString("content")
            CampaignLink.Type.SupportType -> encoder.encodeString("support")
            CampaignLink.Type.PromoType -> encoder.encodeString("promo")
            is CampaignLink.Type.UnknownType -> encoder.encodeString(value.type)
        }
    }

    override fun deserialize(decoder: Decoder): CampaignLink.Type {
        // Decoding needs a Json decoder because of the cast, and jsonPrimitive fails on objects
        // and arrays. Matching is exact and case-sensitive, so "Slots" or "slots " becomes
        // UnknownType with that text rather than SlotsType.
        return when (val value =
            (decoder as JsonDecoder).decodeJsonElement().jsonPrimitive.content) {
            "service" -> CampaignLink.Type.Service2ServiceType
            "absolute" -> CampaignLink.Type.AbsoluteType
            "internal_browser" -> CampaignLink.Type.InternalBrowserType
            "live_casino" -> CampaignLink.Type.LiveCasinoType
            "slots" -> CampaignLink.Type.SlotsType
            "vip_lobby" -> CampaignLink.Type.VipLobbyType
            "deposit" -> CampaignLink.Type.DepositType
            "main" -> CampaignLink.Type.MainType
            "sport" -> CampaignLink.Type.SportType
            "content" -> CampaignLink.Type.ContentType
            "support" -> CampaignLink.Type.SupportType
            "promo" -> CampaignLink.Type.PromoType
            else -> CampaignLink.Type.UnknownType(value)
        }
    }
}
