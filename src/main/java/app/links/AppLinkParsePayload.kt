/*
 * Parse result for one app link, with its regex match and a fallback check.
 */
package app.links

import android.net.Uri
import app.util.isBarePath
import pm.tech.core.sdui.config.app_links.AppLink

data class AppLinkParsePayload(
    val appLink: AppLink,
    val url: String,
    val result: MatchResult?,
    val isLast: Boolean,
) {
    /**
     * True only for the last link whose URL is not a bare path.
     */
    val needsAppFallback: Boolean
        get() = isLast && !Uri.parse(url).isBarePath()
}
