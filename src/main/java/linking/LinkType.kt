package linking

/** What a link clicked on a casino service page leads to (see links.LinkChecker). */
enum class LinkType {
    EXTERNAL_LINK,
    ABA_BACK_LINK,
    ABA_SERVICE_LINK,
    ABA_SERVICE_PROVIDER_LINK,
    UNKNOWN,
}
