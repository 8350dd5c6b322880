/*
 * Rebuilds the stored af_android_url into a deep link. The link keeps the URL's own query and adds
 * the stored params whose keys are TrackingParam values. getKey returns null when no URL is
 * stored. It returns the raw URL if rebuilding throws.
 */
package analytics.attribution

import android.net.Uri
import app.util.queryParamsMap

internal class AttributionDeepLinkBuilder(
    private val attributeManager: EventParams
) : ParamSource {

    private fun buildParams(): Map<String, String> {

        val paramsMap = attributeManager.getParams() ?: return emptyMap()

        // Matching ignores case, and a matched key is renamed to the TrackingParam's exact value;
        // keys that match nothing are dropped.
        return paramsMap.mapNotNull { (key, value) ->
            TrackingParam.entries
                .find { it.value.equals(key, ignoreCase = true) }
                ?.let { param -> param.value to value }
        }.toMap()
    }

    private fun getAndroidUrl(): String? {
        val paramsMap = attributeManager.getParams()
        return paramsMap?.get("af_android_url")
    }

    override fun getKey(): String? {

        val androidUrl = getAndroidUrl() ?: return null
        val uri = Uri.parse(androidUrl)

        return runCatching {
            val queryParams = uri.queryParamsMap(lowercaseKeys = false)

            uri
                .buildUpon()
                .clearQuery().apply {
                    // Later entries win on a shared key: a URL carrying c=1 plus a stored c=5
                    // appends only c=5.
                    val mergedParams = queryParams + buildParams()

                    for ((key, value) in mergedParams) {
                        appendQueryParameter(key, value)
                    }
                }
                .build()
                .toString()
        }.getOrNull() ?: androidUrl
    }
}
