/*
 * Error logged when a link is parsed only to the app fallback; carries its URL.
 */
package app.links

internal class AppLinkFallbackException(
    private val url: String,
) : Exception() {
    override val message: String
        get() = "Parsed to fallback the app for url: $url"
}
