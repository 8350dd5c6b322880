/*
 * Holds the origin, deep-link, app-link and mirror URLs, and checks the bundle URLs when an
 * instance is built.
 */
package app.network2

import android.net.Uri

data class NetworkParams(
  val originBundleBaseUrl: String,
  val deepLinkBaseUrl: String,
  private val mirrorBundleBaseUrls: Set<String>,
  val additionalAppLinksUrls: Set<String>
) {
  constructor(
    originBaseUrl: String,
    deepLinkBaseUrl: String,
    additionalAppLinksUrls: Set<String> = emptySet(),
    vararg mirrorBaseUrls: String
  ) : this(
    originBaseUrl,
    deepLinkBaseUrl,
    mirrorBaseUrls.toCollection(LinkedHashSet()),
    additionalAppLinksUrls
  )

  /**
   * The origin comes first, then the mirrors in the order given. A mirror equal to the origin is
   * stored only once.
   */
  val allBundleBaseUrls: Set<String> = LinkedHashSet<String>().apply {
    add(originBundleBaseUrl)
    addAll(mirrorBundleBaseUrls)
  }

  /**
   * Runs after allBundleBaseUrls is built. A value such as example.com has no scheme and throws
   * IllegalArgumentException.
   */
  init {
    require(
      allBundleBaseUrls.all {
        val uri = Uri.parse(it)
        !uri.scheme.isNullOrEmpty() && !uri.host.isNullOrEmpty()
      }
    ) {
      "bundleBaseUrls must contain valid urls"
    }
  }
}
