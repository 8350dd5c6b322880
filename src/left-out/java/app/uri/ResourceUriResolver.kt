package app.uri

import android.content.ContentResolver
import android.net.Uri
import app.request.ResolveContext

/**
 * Resolves an android.resource URI that names a resource by type and name
 * to a canonical android.resource URI that holds the resource id.
 */
class ResourceUriResolver : UriResolver {
    override fun resolve(input: Uri, context: ResolveContext): Uri? {
        return toResourceUri(input, context)
    }

    private fun toResourceUri(uri: Uri, context: ResolveContext): Uri? {
        if (!uri.isResourceUri) return null

        // Parse the android.resource URI.
        val authority = uri.authority.orEmpty()
        val packageManager = context.context.packageManager
        // Throws if the authority names no installed package.
        val resources = packageManager.getResourcesForApplication(authority)
        val type = uri.pathSegments[0]
        val name = uri.pathSegments[1]
        val id = resources.getIdentifier(name, type, authority)
        // An unknown type or name gives id 0; this throws IllegalStateException instead of
        // returning null.
        check(id != 0) { "Invalid android.resource URI: $uri" }

        // Return a canonical android.resource URI.
        return Uri.parse("android.resource://$authority/$id")
    }

    private val Uri.isResourceUri: Boolean
        get() {
            // Exactly two path segments, read below as type then name.
            return scheme == ContentResolver.SCHEME_ANDROID_RESOURCE && !authority.isNullOrBlank() && pathSegments.size == 2
        }
}
