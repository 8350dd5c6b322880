package app.util

import android.net.Uri
import java.net.URLDecoder
import java.util.Locale

@Suppress("NOTHING_TO_INLINE")
inline fun Uri.queryParamsMap(
    lowercaseKeys: Boolean = true,
    // Also the parameters of each value that is a link itself; the outer link's win a clash.
    recursive: Boolean = false,
): Map<String, String> {
    // getQueryParameter gives the first value of a repeated key. If two keys are the same after
    // lowercasing, the later one wins.
    return queryParameterNames
        .mapNotNull { key ->
            val value = getQueryParameter(key) ?: return@mapNotNull null

            // Keys from queryParameterNames are already decoded as UTF-8
            val decodedKey = key
            // Locale.ROOT keeps casing the same on every device locale.
            val k = if (lowercaseKeys) decodedKey.lowercase(Locale.ROOT) else decodedKey
            k to value
        }
        .toMap()
        .let { params -> if (recursive) nestedQueryParams(params) + params else params }
}

/**
 * The query parameters of each value of [params] that is a link itself, and of the links in
 * theirs, keys in lowercase.
 */
fun nestedQueryParams(params: Map<String, String>): Map<String, String> =
    params.values.map { Uri.parse(it) }.filter { it.isHierarchical && it.query != null }
        .fold(emptyMap()) { all, link -> all + link.queryParamsMap(recursive = true) }

fun Uri.stripSchemeAndAuthority(): Uri = this.buildUpon().scheme(null).authority(null).build()

@Suppress("NOTHING_TO_INLINE")
inline fun Uri.isBarePath(
    ignoreQuery: Boolean = true,
    ignoreFragment: Boolean = true,
): Boolean {
    val hasPath = !path.isNullOrBlank() && path != "/"
    val hasQuery = !ignoreQuery && !query.isNullOrBlank()
    val hasFragment = !ignoreFragment && !fragment.isNullOrBlank()

    return !hasPath && !hasQuery && !hasFragment
}
