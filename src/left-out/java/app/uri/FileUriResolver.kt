/*
 * Maps a local file URI to a File, returning null when the URI is not an absolute local path. A
 * file-scheme URI uses its path; a URI without a scheme uses its whole string.
 */
package app.uri

import android.net.Uri
import java.io.File
import app.request.ResolveContext
import app.util.UriUtils

class FileUriResolver: UriResolver {
    override fun resolve(input: Uri, context: ResolveContext): File? {
        return toFile(input, context)
    }


    private fun toFile(uri: Uri, context: ResolveContext): File? {
        if (!uri.isLocalFileUri) return null
        return if (uri.scheme == "file") {
            File(uri.path ?: return null)
        } else {
            // Without a scheme the whole string is taken as the path.
            File(uri.toString())
        }
    }

    private val Uri.isLocalFileUri: Boolean
        get() {
            // A URI qualifies only if it is not an asset URI, has no scheme or the file scheme,
            // has a path starting with a slash and has a first path segment, so "/sdcard/a.jpg"
            // passes and "relative.jpg" does not.
            return !UriUtils.isAssetUri(this) && (scheme == null || scheme == "file") && path.orEmpty().startsWith('/') && UriUtils.firstPathSegment(this) != null
        }
}
