package applinks

import android.net.Uri
import app.component.param.Action

/**
 * Turns an app link into the action that the config's app links give for it, or null when no
 * pattern matches.
 */
interface AppLinkParser {
    fun resolve(uri: Uri?): Action?
}
