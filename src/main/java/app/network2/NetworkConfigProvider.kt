package app.network2

/**
 * Read side of the server configuration. The properties are computed on each read, so they
 * follow a base URL switch.
 */
interface NetworkConfigProvider {
  fun getCurrentBaseUrl(): String

  fun getAllKnownBaseUrls(): Set<String>

  fun getDeepLinkBaseUrl(): String

  fun getAdditionalAppLinksUrls(): Set<String>

  fun getFileUploadUrl(fileName: String): String

  fun isKnownBaseUrl(baseUrl: String): Boolean

  val baseUrl: String
    get() = getCurrentBaseUrl()

  /** The site's address for the app's language, under which its service pages are; the site has no language segment. */
  fun getLocale(): String = baseUrl

  val baseUrls: Set<String>
    get() = getAllKnownBaseUrls()

  /**
   * The deep-link host, which links count as the app's own besides the base URLs.
   */
  val extraHost: String
    get() = getDeepLinkBaseUrl()

  val extraHosts: Set<String>
    get() = getAdditionalAppLinksUrls()

  /**
   * Shared links point at the deep-link host, so opening one leads back into the app.
   */
  val hostUrl: String
    get() = getDeepLinkBaseUrl()

  val allowedHosts: Set<String>
    get() = baseUrls + extraHost + extraHosts

  /**
   * Web views get their cookies on every known base URL.
   */
  val cookieDomains: Set<String>
    get() = baseUrls

  val cashierReferer: String
    get() = baseUrl

  fun isKnownHost(url: String): Boolean = isKnownBaseUrl(url)

  /**
   * Back-office files are served from the uploads route of the current base URL.
   */
  fun boPathUrl(path: String): String = getFileUploadUrl(path)
}
