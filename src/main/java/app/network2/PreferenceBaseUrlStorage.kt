/*
 * Stores the latest base URL in shared preferences under a single key and reads it back through a
 * lazily filled cache.
 */
package app.network2

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import lazy.lazy

class PreferenceBaseUrlStorage(private val sharedPreferences: SharedPreferences): LatestBaseUrlStorage {

  private val latestBaseUrlCache = lazy {
    sharedPreferences.getString(KEY_BASE_URL, null)
  }

  override fun setLatestBaseUrl(newBaseUrl: String) {
    sharedPreferences.edit {
      putString(KEY_BASE_URL, newBaseUrl)
    }
    latestBaseUrlCache.reset()
  }

  /**
   * Returns null when nothing has been stored, which makes ConfiguredBaseUrlProvider fall back to
   * its default URL.
   */
  override fun getLatestBaseUrl(): String? =
    latestBaseUrlCache.getValue() as String?

  @VisibleForTesting
  companion object {
    const val KEY_BASE_URL = "latest_base_url"
  }
}
