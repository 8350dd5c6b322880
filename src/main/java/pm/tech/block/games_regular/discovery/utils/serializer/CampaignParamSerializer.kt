/*
 * Reads a campaign link parameter from JSON by trying a fixed list of shape matchers and returning
 * the first match, or a raw content wrapper if none matches. JSON objects go to the object
 * patterns and primitives go to the string patterns. Encoding goes by subtype: Error and Service
 * use their own generated serializers, link-based and text-based params are written as plain
 * strings, and JsonParam is written as its element.
 */
package pm.tech.block.games_regular.discovery.utils.serializer

import discovery.serialization.AbsoluteLinkPattern
import discovery.serialization.JsonAbsoluteLinkPattern
import discovery.serialization.JsonErrorPattern
import discovery.serialization.JsonRelativeLinkPattern
import discovery.serialization.JsonServicePattern
import discovery.serialization.UrlServicePattern

import kotlinx.serialization.KSerializer

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveKind

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import kotlinx.serialization.builtins.serializer

import androidx.annotation.Keep

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink
import pm.tech.block.games_regular.discovery.beans.common.CampaignLink.Param
import pm.tech.block.games_regular.discovery.beans.common.ServiceLinkParam
import pm.tech.block.games_regular.discovery.beans.common.TextLinkParam

@Keep
class CampaignParamSerializer : KSerializer<CampaignLink.Param> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(CampaignParamSerializer::class.java.simpleName,
                                  PrimitiveKind.STRING)

    /**
     * Branches are checked from top to bottom, so a value matching several types is written by the
     * first one. Error comes before Service, and both the text and service link params come before
     * the general LinkBased branch.
     */
    override fun serialize(encoder: Encoder, value: Param) {
        when (value) {
            is Param.JsonBased.Error -> Param.JsonBased.Error.serializer()
                .serialize(encoder, value)
            is TextLinkParam -> String.serializer().serialize(encoder, value.param)
            is ServiceLinkParam -> String.serializer().serialize(encoder, value.param)
            is Param.JsonBased.Service -> Param.JsonBased.Service.serializer()
                .serialize(encoder, value)
            is Param.LinkBased -> String.serializer().serialize(encoder, value.link)
            is Param.ContentParam.TextParam -> String.serializer().serialize(encoder, value.param)
            is Param.ContentParam.JsonParam -> JsonElement.serializer().serialize(encoder, value.param)
        }
    }

    override fun deserialize(decoder: Decoder): Param {
        // The cast means this serializer works only with a Json decoder. Any other format fails
        // here with ClassCastException.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        if (element is JsonObject) {
            val jsonObject = element.jsonObject

            // Try each known object shape in turn; otherwise keep the raw element.
            JsonServicePattern.instance.parse(jsonObject)?.let {
                return it
            }
            JsonAbsoluteLinkPattern.instance.parse(jsonObject)?.let {
                return it
            }
            JsonRelativeLinkPattern.instance.parse(jsonObject)?.let {
                return it
            }
            JsonErrorPattern.instance.parse(jsonObject)?.let {
                return it
            }

            // An object that no pattern accepts, for example {"foo":1}, is kept whole in
            // JsonParam, so its content survives decoding.
            return Param.ContentParam.JsonParam(element)
        } else {
            // jsonPrimitive throws if the element is an array, and content gives the text form of
            // any primitive. So the number 5 becomes "5" and is tried against the string patterns
            // like any string.
            val primitive = element.jsonPrimitive.content

            // The service URL pattern is tried before the absolute link pattern, so a string both
            // would accept comes back as the service result.
            UrlServicePattern.instance.parse(primitive)?.let {
                return it
            }
            AbsoluteLinkPattern.instance.parse(primitive)?.let {
                return it
            }

            // A string that neither pattern accepts stays as plain text in TextParam.
            return Param.ContentParam.TextParam(primitive)
        }
    }
}
