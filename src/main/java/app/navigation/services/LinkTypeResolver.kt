package app.navigation.services

import linking.LinkType
import links.LinkChecker

/**
 * Sorts a link into the kinds of [LinkType] (see app.json.LinkClassifier); it is a [LinkChecker]
 * under the name its implementation gives.
 */
interface LinkTypeResolver : LinkChecker {
    fun classify(link: String): LinkType

    override fun check(link: String): LinkType = classify(link)
}
