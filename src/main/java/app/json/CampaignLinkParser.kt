/*
 * Reads a link's query parameters into a CampaignLink by JSON-decoding two of them with the shared
 * Json instance. A missing campaign_type falls back to UnknownType, and a missing campaign_param
 * leaves the param null. Malformed JSON makes decodeFromString throw.
 */
package app.json

import android.net.Uri
import app.navigation.services.CampaignLinkResolver
import app.util.queryParamsMap
import app.webbridge.JsonHolder
import kotlinx.serialization.builtins.serializer
import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

class CampaignLinkParser(
    private val abaJsonParser: JsonHolder
) : CampaignLinkResolver {

    override fun parse(link: String): CampaignLink {
        val parsedUri = Uri.parse(link)

        val queryParams = parsedUri.queryParamsMap()

        val type = queryParams["campaign_type"]
            ?.let { pregens ->
                abaJsonParser.json.decodeFromString(CampaignLink.Type.serializer(), pregens)
            } ?: CampaignLink.Type.UnknownType("")

        val param = queryParams["campaign_param"]
            ?.let { pregensParam ->

                val prepareCampaignParamLink = if (JsonValidator.isJsonLike(pregensParam)) {
                    pregensParam
                } else {
                    abaJsonParser.json.encodeToString(String.serializer(), pregensParam)
                }

                abaJsonParser.json.decodeFromString(CampaignLink.Param.serializer(), prepareCampaignParamLink)
            }

        return CampaignLink(
            campaignType = type,
            campaignParam = param
        )
    }
}
