/*
 * Connects a discovery web page in a WebView with the native app by exchanging JSON messages. Page
 * messages reach the message handler that attach registers; they are logged, sorted by their type
 * field, and then either answered straight away with data from settings, language and account
 * state, or decoded and emitted on shared flows for outside collectors. Every outgoing message
 * passes through sender, which wraps the JSON in a window.postMessage call on the executor. While
 * attach runs, login and user data changes are pushed to the page, and the page's LOADED request
 * sets the initialized flag for that call. Analytics callbacks from the executor become
 * AnalyticsEvent values on outgoingFlow.
 */
package app.webbridge

import app.analytics.AnalyticsEvent
import app.navigation.services.AccountProvider
import app.navigation.services.DiscoveryBridgeApi
import app.navigation.services.JsExecutor
import app.platform.Settings2
import app.analytics.RequestType
import app.locale.LanguageProvider
import app.logging.LogLevel
import app.logging.Logger
import web.browser.DiscoveryBridgeContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.net.URLDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.block.games_regular.discovery.beans.common.DiscoveryRequest
import pm.tech.block.games_regular.discovery.beans.common.DiscoveryRequestScoped
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponse
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponseId
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventResponse
import pm.tech.block.games_regular.discovery.beans.init.DiscoveryRequestInit
import pm.tech.block.games_regular.discovery.beans.init.DiscoveryResponseInit
import pm.tech.block.games_regular.discovery.beans.modal.DiscoveryModalRequest
import pm.tech.block.games_regular.discovery.beans.notification.DiscoveryNotificationRequest
import pm.tech.block.games_regular.discovery.beans.update.DiscoveryUpdateRequest

/**
 * baseUrl is a function, so it is read again on every proxy prefix request rather than captured
 * once.
 */
class DiscoveryJsBridge(
    override val jsExecutor: JsExecutor,
    private val appConfig: Settings2,
    private val baseUrl: () -> String,
    private val abaJsonParser: JsonHolder,
    private val accountProvider: AccountProvider,
    private val logger: Logger,
    private val languageProvider: LanguageProvider,
) : DiscoveryBridgeApi, DiscoveryBridgeContract {

    /**
     * Every reply and push goes through this one lambda, so each outgoing message is logged by
     * postToJs before it is evaluated.
     */
    private val sender: (String) -> Unit = { postToJs(it) }

    /**
     * These flows have no replay and a buffer of 10, and callers use tryEmit. With no subscriber a
     * value is dropped. With subscribers and a full buffer, tryEmit returns false and the value is
     * lost, because no caller checks the result.
     */
    override val eventFlow = MutableSharedFlow<DiscoveryEventRequest>(extraBufferCapacity = 10)
    override val notificationFlow = MutableSharedFlow<DiscoveryNotificationRequest>(extraBufferCapacity = 10)
    override val modalFlow = MutableSharedFlow<DiscoveryModalRequest>(extraBufferCapacity = 10)
    override val updateFlow = MutableSharedFlow<DiscoveryUpdateRequest>(extraBufferCapacity = 10)
    override val dataFlow = MutableSharedFlow<DiscoveryDataResponse>(extraBufferCapacity = 10)
    override val outgoingFlow = MutableSharedFlow<AnalyticsEvent>(extraBufferCapacity = 10)

    /**
     * Both flags are read live from the executor on each access and are never cached here.
     */
    override val isInitialized: Boolean get() = jsExecutor.isInitialized
    override val isClosed: Boolean get() = jsExecutor.isClosed

    init {
        // Registered in the constructor, so analytics from the page reach outgoingFlow even before
        // attach is called.
        jsExecutor.setAnalyticsCallbacks({ x, y -> onJsCall(x, y) }, { x, y -> onJsEvent(x, y) })
    }

    /**
     * Posted at once, without checking whether the page has sent LOADED.
     */
    override fun sendButtonClick(button: DiscoveryEventResponse.ButtonClick) {
        sender(abaJsonParser.json.encodeToString(DiscoveryEventResponse.ButtonClick.serializer(), button))
    }

    private suspend fun collectUserData(service: TorroTia, initialized: Flow<Boolean>) {
        // combine emits only after both sides have a value. The StateFlow supplies false at once,
        // and drop(1) skips the first account emission. The flag's value itself is ignored, so its
        // switch to true only re-sends the latest account value, while each later account change
        // is sent whatever the flag holds.
        initialized.combine(accountProvider.userDataFlow.drop(1)) { _, newValue -> newValue }
            .onEach { sendUserData(service, it) }
            .collect()
    }
    /**
     * Same pattern as collectUserData, driven by the login flow and sending an authentication
     * change state.
     */
    private suspend fun collectAuthState(service: TorroTia, initialized: Flow<Boolean>) {
        initialized.combine(accountProvider.isLoggedInFlow.drop(1)) { _, newValue -> newValue }
            .onEach { sendAuthState(service, it) }
            .collect()
    }

    /**
     * Each call gets a fresh flag, so an earlier attach's LOADED has no effect here.
     * coroutineScope suspends until both collectors finish, which for endless account flows means
     * until the caller is cancelled.
     */
    override suspend fun attach(service: TorroTia, reload: Boolean) {
        val initializedFlow = MutableStateFlow(false)

        // The handler is keyed by the service name, or an empty key when the name is null. It is
        // added before any reload so the reloaded page's LOADED message reaches this call's flag.
        jsExecutor.addMessageHandler(service.name.orEmpty()) { onJsMessage(initializedFlow, it) }
        if (reload) jsExecutor.webView.reload()

        coroutineScope {
            launch { collectAuthState(service, initializedFlow) }
            launch { collectUserData(service, initializedFlow) }
        }
    }

    override fun release() {
        jsExecutor.release()
    }

    /**
     * Answers with the executor's isReady state.
     */
    override fun isOnBlankPage(): Boolean = jsExecutor.isReady()

    /**
     * Answers with the executor's isLoaded state.
     */
    override fun canNavigateBack(): Boolean = jsExecutor.isLoaded()

    override fun navigateBack() = jsExecutor.reload()

    private fun onJsMessage(initialized: MutableStateFlow<Boolean>, msg: String) {
        handleIncomingMessage(msg, initialized)
    }

    /**
     * jsonParam must decode to a JSON object. Otherwise decodeFromString throws back into the
     * executor's callback and nothing is emitted.
     */
    private fun onJsCall(method: String, jsonParam: String) {
        val event: AnalyticsEvent = AnalyticsEvent.Event(
            name = method,
            value = abaJsonParser.json.decodeFromString(JsonObject.serializer(), jsonParam),
        )
        outgoingFlow.tryEmit(event)
    }

    /**
     * The value stays nullable and is passed through as a user property without parsing.
     */
    private fun onJsEvent(name: String, value: String?) {
        val event: AnalyticsEvent = AnalyticsEvent.UserProperty(
            name = name,
            value = value,
        )
        outgoingFlow.tryEmit(event)
    }

    /**
     * A null service name is sent as an empty scope.
     */
    private fun sendAuthState(service: TorroTia, isUserLoggedIn: Boolean) {
        sender(
            abaJsonParser.json.encodeToString(
                DiscoveryEventResponse.AuthenticationChangeState.serializer(),
                DiscoveryEventResponse.AuthenticationChangeState(
                    scope = service.name.orEmpty(),
                    loggedIn = isUserLoggedIn,
                )
            )
        )
    }

    /**
     * With null raw data the reply carries only the id. Non-null data must be valid JSON, or
     * decoding throws before anything is sent.
     */
    private fun sendUserData(service: TorroTia, rawData: String?) {
        val userData = if (rawData != null) {
            DiscoveryDataResponse.UserData(
                id = service.name,
                data = abaJsonParser.json.decodeFromString(JsonElement.serializer(), rawData),
            )
        } else {
            DiscoveryDataResponse.UserData(
                id = service.name,
            )
        }
        sender(abaJsonParser.json.encodeToString(DiscoveryDataResponse.serializer(), userData))
    }

    private fun handleIncomingMessage(msg: String, initialized: MutableStateFlow<Boolean>) {
        // the decoded form is only used for logging; parsing works on the raw message
        val decodedMsg = runCatching { URLDecoder.decode(msg, Charsets.UTF_8.toString()) }.getOrDefault(msg)
        // If URL decoding fails, the raw message is logged instead, so logging itself never
        // throws.
        logger.log(LogLevel.DEBUG, DiscoveryJsBridge::class.java.simpleName, "receive  <---- $decodedMsg")

        // Only the type field is read first; each handler decodes the full message again with its
        // own serializer. The when covers every RequestType, so adding a type needs a branch here,
        // and an undecodable message throws out of the handler.
        return when (abaJsonParser.json.decodeFromString(DiscoveryRequest.serializer(), msg).type) {
            // The flag is set only after handleInitRequest has posted both of its replies.
            RequestType.LOADED -> handleInitRequest(request = msg, onResponse = { initialized.markInitialized() })

            RequestType.DATA -> handleDataRequest(msg)

            RequestType.EVENT -> handleEventRequest(msg)

            RequestType.NOTIFICATION -> handleNotificationRequest(msg)

            RequestType.MODAL -> handleModalRequest(msg)

            RequestType.UPDATE -> handleUpdateRequest(msg)
        }
    }

    private fun MutableStateFlow<Boolean>.markInitialized() {
        value = true
    }

    /**
     * Order matters here. The init reply and the ServiceRender message go out first, then
     * onResponse sets the flag, which can trigger the queued auth and user data pushes after them.
     */
    private fun handleInitRequest(request: String, onResponse: () -> Unit) {
        val req = abaJsonParser.json.decodeFromString(DiscoveryRequestInit.serializer(), request)
        val response = DiscoveryResponseInit(
            id = req.detail.id
        )
        sender(abaJsonParser.json.encodeToString(DiscoveryResponseInit.serializer(), response))

        // notify that discovery is now rendered
        val responseLoaded = DiscoveryDataResponse.ServiceRender(
            id = req.detail.id,
            selector = CONTENT_WRAPPER,
        )
        sender(abaJsonParser.json.encodeToString(DiscoveryDataResponse.serializer(), responseLoaded))
        onResponse()
    }

    private fun handleDataRequest(request: String) {
        val req = abaJsonParser.json.decodeFromString(DiscoveryRequestScoped.serializer(), request)
        // Each id maps to a reply, or to null when nothing should be sent. For example, scope "s"
        // with baseUrl() returning "B" yields the proxy prefix "B/service-discovery/service/s".
        when (req.id) {
            // Null here means no reply; ServiceRender is sent only from handleInitRequest.
            DiscoveryDataResponseId.ID_SERVICE_RENDER -> null
            DiscoveryDataResponseId.ID_RENDER_CONTAINER -> DiscoveryDataResponse.RenderContainer(
                id = req.scope,
                selector = CONTENT_WRAPPER,
            )
            DiscoveryDataResponseId.ID_APPLICATION -> DiscoveryDataResponse.ApplicationId(
                id = req.scope,
                appId = appConfig.version,
            )
            DiscoveryDataResponseId.ID_LANGUAGE -> DiscoveryDataResponse.Language(
                id = req.scope,
                language = languageProvider.currentLanguage
            )
            // The base URL reply is the fixed path "/" whatever baseUrl() returns.
            DiscoveryDataResponseId.ID_BASE_URL -> DiscoveryDataResponse.BaseUrl(
                id = req.scope,
                baseUrl = "/"
            )
            DiscoveryDataResponseId.ID_CHANNEL -> DiscoveryDataResponse.Channel(
                id = req.scope,
                channel = appConfig.region
            )
            DiscoveryDataResponseId.ID_PROXY_PREFIX -> DiscoveryDataResponse.ProxyPrefix(
                id = req.scope,
                proxyPrefix = "${baseUrl()}/service-discovery/service/${req.scope}",
            )
            DiscoveryDataResponseId.ID_CLIENT_ID -> DiscoveryDataResponse.ClientID(
                id = req.scope,
                clientId = "",
            )
            DiscoveryDataResponseId.ID_USER_TOKEN -> DiscoveryDataResponse.UserToken(
                id = req.scope,
                userToken = accountProvider.userToken.orEmpty(),
            )
            // Reads the current user data synchronously. When it is null, the reply carries only
            // the scope.
            DiscoveryDataResponseId.ID_USER_DATA -> accountProvider.userData?.let { userDataString ->
                DiscoveryDataResponse.UserData(
                    id = req.scope,
                    data = abaJsonParser.json.decodeFromString(JsonElement.serializer(), userDataString),
                )
            } ?: DiscoveryDataResponse.UserData(req.scope)
            DiscoveryDataResponseId.ID_BRAND -> DiscoveryDataResponse.Brand(
                id = req.scope,
                brand = appConfig.brand,
            )
            DiscoveryDataResponseId.ID_PLATFORM -> DiscoveryDataResponse.Platform(
                id = req.scope
            )
            DiscoveryDataResponseId.ID_LAYOUT_DIMENSIONS -> DiscoveryDataResponse.LayoutDimension(
                id = req.scope,
            )
            DiscoveryDataResponseId.ID_AMS_SEGMENTS -> DiscoveryDataResponse.AsmSegments(
                id = req.scope,
                segments = emptyList(),
            )
            DiscoveryDataResponseId.ID_THEME -> DiscoveryDataResponse.Theme(
                id = req.scope,
            )
            DiscoveryDataResponseId.ID_SERVICE_ENDPOINT_DEPOSIT -> DiscoveryDataResponse.ServiceEndPointDeposit(
                id = req.scope,
            )
            DiscoveryDataResponseId.ID_SERVICE_ENDPOINT_WITHDRAWAL -> DiscoveryDataResponse.ServiceEndPointWithdrawal(
                id = req.scope,
            )
            // Unknown ids are not answered to the page; the scoped request is forwarded on
            // dataFlow instead.
            DiscoveryDataResponseId.UNKNOWN -> DiscoveryDataResponse.Unknown(req)
        }.dispatchDataResponse()
    }

    /**
     * Unknown values go to dataFlow, null sends nothing, and every listed subtype is encoded with
     * the polymorphic DiscoveryDataResponse serializer and posted. Because the when lists each
     * subtype, a new subtype needs a branch here.
     */
    private fun DiscoveryDataResponse?.dispatchDataResponse() {
        return when (this) {
            is DiscoveryDataResponse.Unknown -> {
                dataFlow.tryEmit(this)
                Unit
            }
            null -> Unit
            is DiscoveryDataResponse.AsmSegments,
            is DiscoveryDataResponse.BaseUrl,
            is DiscoveryDataResponse.Brand,
            is DiscoveryDataResponse.Channel,
            is DiscoveryDataResponse.ClientID,
            is DiscoveryDataResponse.Language,
            is DiscoveryDataResponse.LayoutDimension,
            is DiscoveryDataResponse.Platform,
            is DiscoveryDataResponse.ProxyPrefix,
            is DiscoveryDataResponse.RenderContainer,
            is DiscoveryDataResponse.ApplicationId,
            is DiscoveryDataResponse.ServiceEndPointDeposit,
            is DiscoveryDataResponse.ServiceEndPointWithdrawal,
            is DiscoveryDataResponse.ServiceRender,
            is DiscoveryDataResponse.Theme,
            is DiscoveryDataResponse.UserData,
            is DiscoveryDataResponse.UserToken -> {
                sender(abaJsonParser.json.encodeToString(DiscoveryDataResponse.serializer(), this))
            }
        }
    }

    /**
     * Event, modal, notification and update requests are not answered here. They are decoded in
     * full and left to collectors of the matching flow.
     */
    private fun handleEventRequest(request: String) {
        eventFlow.tryEmit(
            value = abaJsonParser.json.decodeFromString(DiscoveryEventRequest.serializer(), request)
        )
    }

    private fun handleModalRequest(request: String) {
        modalFlow.tryEmit(
            value = abaJsonParser.json.decodeFromString(DiscoveryModalRequest.serializer(), request)
        )
    }

    private fun handleNotificationRequest(request: String) {
        notificationFlow.tryEmit(
            value = abaJsonParser.json.decodeFromString(DiscoveryNotificationRequest.serializer(), request)
        )
    }

    private fun handleUpdateRequest(request: String) {
        updateFlow.tryEmit(
            value = abaJsonParser.json.decodeFromString(DiscoveryUpdateRequest.serializer(), request)
        )
    }

    private fun postToJs(message: String) {
        logger.log(LogLevel.DEBUG, DiscoveryJsBridge::class.java.simpleName, "send     ----> $message")
        // The message is inserted as a JavaScript expression, so it must be a JSON literal that
        // the page can receive through postMessage.
        jsExecutor.evaluateJavascript("window.postMessage($message)")
    }

    companion object {
        /**
         * The selector is given to the page both in ServiceRender after LOADED and in
         * RenderContainer replies.
         */
        private const val CONTENT_WRAPPER = "#content-wrapper"
    }
}
