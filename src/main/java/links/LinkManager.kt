package links

import kotlinx.coroutines.flow.Flow

/**
 * The links of one web page: where it starts, which addresses it opens itself, and which leave it
 * for another app or close it.
 */
interface LinkManager {
    /** The page the web view opens first. */
    fun initialLink(): String

    /** Whether the web view opens [url] itself; any other address is handed on or closes it. */
    fun shouldOpen(url: String): Boolean

    /** Addresses that leave the page for the system (another app or the browser). */
    fun openLinkRequests(): Flow<String>

    /** Emits when the page asks to close, with its return link to the app. */
    fun closeRequests(): Flow<Unit>
}
