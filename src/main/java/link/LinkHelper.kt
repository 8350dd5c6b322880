package link

/**
 * Turns a link from the config into one that can be opened; a relative link gets the base URL.
 */
interface LinkHelper {
    fun resolve(link: String): String
}

/**
 * The resolver's name for the same interface.
 */
typealias LinkResolving = LinkHelper
