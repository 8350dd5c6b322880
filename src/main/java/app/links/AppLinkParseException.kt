/*
 * Wraps a failure while matching an app link, naming the link in its message.
 */
package app.links

class AppLinkParseException(
    private val appLink: String,
    override val cause: Throwable
) : Exception() {
    override val message: String
        get() = "Error parsing app link: $appLink"
}
