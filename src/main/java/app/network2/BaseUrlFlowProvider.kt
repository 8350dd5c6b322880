package app.network2

import kotlinx.coroutines.flow.StateFlow

interface BaseUrlFlowProvider {
  /**
   * Emits each base URL the app switches to, starting with the current one.
   */
  val currentBaseUrlFlow: StateFlow<String>

  /**
   * Returns a base URL that answered a health check, or the default one when none did.
   */
  suspend fun findHealthyBaseUrl(): String
}
