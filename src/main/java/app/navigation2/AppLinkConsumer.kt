package app.navigation2

import android.net.Uri

/**
 * Takes app links (links to one of the app's hosts) so the app opens them itself.
 */
interface AppLinkConsumer {

    /**
     * Whether the link goes to one of the app's hosts.
     */
    fun canHandle(uri: Uri?, shouldLog: Boolean = true): Boolean

    /**
     * Keeps the link as the pending one, if it can be handled; the root node opens it.
     */
    fun handle(uri: Uri?)

    /**
     * Drops the link if it is the pending one.
     */
    fun consume(uri: Uri?)
}
