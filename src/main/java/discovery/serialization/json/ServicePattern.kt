/*
 * Builds a service link parameter from a JSON object holding both "service-name" and "path". If
 * either key is absent it returns null.
 */
package discovery.serialization.json

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal data object ServicePattern {

    private const val serviceNameKey = "service-name"
    private const val pathKey = "path"

    fun parse(
        input: JsonObject,
    ): CampaignLink.Param.JsonBased.Service? {
        // Both values are used as raw content without trimming. A value that is not a primitive
        // throws.
        if (pathKey !in input || serviceNameKey !in input) return null

        val serviceName: String = input[serviceNameKey]!!.jsonPrimitive.content
        val path: String = input[pathKey]!!.jsonPrimitive.content

        return CampaignLink.Param.JsonBased.Service(
            name = serviceName,
            path = path,
        )
    }
}
