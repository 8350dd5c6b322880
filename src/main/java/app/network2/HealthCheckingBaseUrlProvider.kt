package app.network2

import app.platform.DefaultScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import sk.HealthChecker

/**
 * Wraps a baseUrl configurer. In this implementation it also
 * obtains a base url, that is then set in the given base url configurer.
 * Implements network availability check to prevent url fetching before a network conditions became reachable.
 * Url fetching is performed only if the network status allows.
 */
internal class HealthCheckingBaseUrlProvider(
  private val healthCheck: HealthChecker,
  networkStatusProvider: NetworkStatusProvider,
  networkConfigUpdater: BaseUrlSource,
  coroutineScope: DefaultScope
) : BaseUrlFlowProvider,
  BaseUrlSource by networkConfigUpdater {

  companion object {
    private fun createNetworkStatusFlow(
      networkStatusProvider: NetworkStatusProvider,
      coroutineScope: DefaultScope
    ): StateFlow<NetworkAvailability> =
      networkStatusProvider
        .observeNetworkStatus()
        .stateIn(coroutineScope, SharingStarted.Eagerly, NetworkAvailability.Unavailable)
  }

  /**
   * Collection starts only on first access, then runs eagerly. The value is Unavailable until the
   * provider reports, so an early findHealthyBaseUrl call skips all checks.
   */
  private val networkStatusFlow = lazy { createNetworkStatusFlow(networkStatusProvider, coroutineScope) }

  private val networkStatus: StateFlow<NetworkAvailability>
    get() = networkStatusFlow.value

  private val rejectedBaseUrls: MutableSet<String> = mutableSetOf<String>()

  override val currentBaseUrlFlow = MutableStateFlow(getCurrentBaseUrl())

  /**
   * When the network is not Available, this returns the current URL unchecked. The returns inside
   * exit this function, not the also block.
   */
  override suspend fun findHealthyBaseUrl(): String =
    getCurrentBaseUrl().also { baseUrl ->
      if (networkStatus.value == NetworkAvailability.Available) {
        // The current URL is tried first. The set drops it if it is also a known URL, so nothing
        // is checked twice.
        setOf(baseUrl)
          .plus(getAllKnownBaseUrls())
          .minus(rejectedBaseUrls)
          .forEach { url ->
            if (healthCheck.isHealthy(url)) {
              emitBaseUrlIfChanged(url)
              return url
            } else {
              // Rejection lasts for this instance's lifetime. A URL that failed once is never
              // retried, even after the network changes.
              rejectedBaseUrls.add(url)
            }
          }
        // Reached when every candidate failed or was already rejected. The default is returned
        // without a health check.
        val defaultBaseUrl = getDefaultBaseUrl()
        emitBaseUrlIfChanged(defaultBaseUrl)
        return getDefaultBaseUrl()
      }
    }

  /**
   * The source is updated before the flow emits, so collectors reading getCurrentBaseUrl already
   * see the new URL.
   */
  private suspend fun emitBaseUrlIfChanged(newBaseUrl: String) {
    if (newBaseUrl != getCurrentBaseUrl()) {
      setBaseUrl(newBaseUrl)
      currentBaseUrlFlow.emit(newBaseUrl)
    }
  }
}
