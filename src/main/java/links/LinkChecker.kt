package links

import linking.LinkType

/** Sorts a link a web page asks to open into the kinds of [LinkType]. */
interface LinkChecker {
    fun check(link: String): LinkType
}
