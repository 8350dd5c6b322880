package app.navigation.services

import app.analytics.AnalyticsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponse
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventResponse
import pm.tech.block.games_regular.discovery.beans.modal.DiscoveryModalRequest
import pm.tech.block.games_regular.discovery.beans.notification.DiscoveryNotificationRequest
import pm.tech.block.games_regular.discovery.beans.update.DiscoveryUpdateRequest
import web.browser.TrackedWebView

/**
 * The bridge between a casino web service page and the app: what the page asks for comes out of
 * the flows, what the app answers goes in through the functions.
 */
interface DiscoveryBridgeApi {

    val jsExecutor: JsExecutor

    val eventFlow: Flow<DiscoveryEventRequest>
    val notificationFlow: Flow<DiscoveryNotificationRequest>
    val modalFlow: Flow<DiscoveryModalRequest>
    val updateFlow: Flow<DiscoveryUpdateRequest>
    val dataFlow: Flow<DiscoveryDataResponse>
    val outgoingFlow: Flow<AnalyticsEvent>

    val isInitialized: Boolean
    val isClosed: Boolean

    /** Sends the page the press of one of its toolbar buttons. */
    fun sendButtonClick(button: DiscoveryEventResponse.ButtonClick)

    /**
     * Listens to the page of [service] (reloading it first when [reload]); suspends until the
     * caller is cancelled.
     */
    suspend fun attach(service: TorroTia, reload: Boolean)

    fun release()

    /** The web view the page runs in. */
    val browserId: TrackedWebView get() = jsExecutor.webView

    fun browserInfo(): JsExecutor = jsExecutor

    val analyticsEvents: Flow<AnalyticsEvent> get() = outgoingFlow
    val eventRequests: Flow<DiscoveryEventRequest> get() = eventFlow
    val updateRequests: Flow<DiscoveryUpdateRequest> get() = updateFlow
    val notificationRequests: Flow<DiscoveryNotificationRequest> get() = notificationFlow
    val modalRequests: Flow<DiscoveryModalRequest> get() = modalFlow

    /** Data requests the app could not answer. */
    val dataResponses: Flow<DiscoveryDataResponse.Unknown>
        get() = dataFlow.filterIsInstance<DiscoveryDataResponse.Unknown>()

    suspend fun initialize(service: TorroTia, reload: Boolean) = attach(service, reload)

    fun onButtonClick(button: DiscoveryEventResponse.ButtonClick) = sendButtonClick(button)

    /** Whether the page is gone (the web view is back on its blank page). */
    fun isReady(): Boolean = jsExecutor.isReady()

    fun canGoBack(): Boolean = jsExecutor.isLoaded()

    fun goBack() = jsExecutor.reload()
}
