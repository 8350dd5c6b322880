package app.network2

/**
 * The base URLs the app knows and the one it uses now. setBaseUrl makes a URL the current one.
 */
interface BaseUrlSource {
  fun setBaseUrl(newBaseUrl: String)

  fun isKnownBaseUrl(baseUrl: String): Boolean

  fun getCurrentBaseUrl(): String

  fun getFileUploadUrl(fileName: String): String

  fun getDeepLinkBaseUrl(): String

  fun getDefaultBaseUrl(): String

  fun getOriginBaseUrl(): String

  fun getAdditionalAppLinksUrls(): Set<String>

  fun getAllKnownBaseUrls(): Set<String>
}
