/*
 * Resolves the base URL for network calls. A URL kept in storage wins; otherwise the origin bundle
 * URL is used, and setBaseUrl writes straight to that storage. A URL counts as known if it is the
 * current URL, one of the bundle URLs from the parameters, or in the latest set of remote hosts.
 * That host set is collected eagerly into a state flow.
 */
package app.network2

import app.platform.DefaultScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import app.json2.FlowHolder
import java.util.Optional
import kotlin.jvm.optionals.getOrNull

class ConfiguredBaseUrlProvider(
  private val params: NetworkParams,
  private val debugManager: Optional<*>,
  private val latestBaseUrlStorage: LatestBaseUrlStorage,
  remoteHostsProvider: FlowHolder<Set<String>>,
  coroutineScope: DefaultScope
): NetworkConfigProvider, BaseUrlSource {

  /**
   * Starts as an empty set, so until the first remote emission only the current URL and the bundle
   * URLs count as known.
   */
  private val remoteHostsFlow =
    remoteHostsProvider.flow
      .distinctUntilChanged()
      .stateIn(scope = coroutineScope, started = SharingStarted.Eagerly, initialValue = emptySet())

  private val originBundleBaseUrl: String = params.originBundleBaseUrl
  private val deepLinkBaseUrl: String = params.deepLinkBaseUrl
  private val additionalAppLinksUrls: Set<String> = params.additionalAppLinksUrls

  override fun setBaseUrl(newBaseUrl: String) {
    latestBaseUrlStorage.setLatestBaseUrl(newBaseUrl)
  }

  override fun isKnownBaseUrl(baseUrl: String): Boolean =
    getCurrentBaseUrl() == baseUrl ||
      params.allBundleBaseUrls.contains(baseUrl) ||
      remoteHostsFlow.value.contains(baseUrl)

  override fun getCurrentBaseUrl(): String = latestBaseUrlStorage.getLatestBaseUrl() ?: getDefaultBaseUrl()

  override fun getFileUploadUrl(fileName: String): String = "${getCurrentBaseUrl()}${UPLOADS_ROUTE}$fileName"

  override fun getDeepLinkBaseUrl(): String = deepLinkBaseUrl

  override fun getDefaultBaseUrl(): String = defaultBaseUrlLazy.value

  private val defaultBaseUrlLazy = lazy {
    params.originBundleBaseUrl
  }

  override fun getOriginBaseUrl(): String = originBundleBaseUrl

  override fun getAdditionalAppLinksUrls(): Set<String> = additionalAppLinksUrls

  /**
   * Origin a, mirror b and remote host c give {a, b, c}. The default is the same string as the
   * origin, so the set keeps only one copy.
   */
  override fun getAllKnownBaseUrls(): Set<String> =
    setOf(getDefaultBaseUrl()) + params.allBundleBaseUrls + remoteHostsFlow.value

  companion object {
    private const val UPLOADS_ROUTE = "/uploads/"
  }
}
