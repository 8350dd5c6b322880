package applinks

import android.net.Uri

/**
 * Opens an app link: finds what the config's app links say to do with it and does that.
 */
interface AppLinkNavigationManager {
    fun navigate(uri: Uri?)
}
