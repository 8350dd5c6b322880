package app.network2

interface LatestBaseUrlStorage {
  fun setLatestBaseUrl(newBaseUrl: String)

  /**
   * Null until a base URL has been stored.
   */
  fun getLatestBaseUrl(): String?
}
