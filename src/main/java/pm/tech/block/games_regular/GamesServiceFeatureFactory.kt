/*
 * Drives a games-service screen through a store made by the injected FeatureFactory, where an
 * actor turns a start-up KickAction and user Actions into ChangeMessages and Effect news, and a
 * reducer folds the messages into State. On start the actor launches collectors on auth state,
 * network status and each bridge stream, and loads the service unless the state was restored. Each
 * load sends a start message, calls the API, then a finish or error message, so the toolbar
 * loading flag brackets every request. The toolbar state is read and replaced by page changes,
 * external redirection and back navigation, and its isWasExternalRedirection flag decides whether
 * page changes from the web content are applied.
 */
package pm.tech.block.games_regular

import aba.AbaApiService
import app.navigation.services.DiscoveryBridgeApi
import app.navigation.services.ServiceRouter
import app.account.AccountInfoManager
import app.analytics.AnalyticsEvent
import account.session.AuthSessionStore
import buttons.toButtonState
import cancellation.Cancellable
import cancellation.Consumer
import app.network2.NetworkAvailability
import app.network2.NetworkConfigProvider
import app.network2.NetworkStatusProvider
import app.discovery.errors.CampaignRedirectException
import app.discovery.errors.DiscoveryEventRequestException
import app.discovery.errors.UnknownDiscoveryDataResponseException
import app.discovery.errors.UnknownDiscoveryEventRequestException
import app.discovery.errors.UnknownDiscoveryModalRequestException
import app.discovery.errors.UnknownDiscoveryNotificationRequestException
import app.discovery.errors.UnknownDiscoveryUpdateRequestException
import ui.ActionBatch
import ui.CallbackExecutor
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import feature.Store
import logging.ExceptionLogger
import app.auth.errors.AuthErrorTranslator
import campaign.flow.RedirectHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import pm.tech.block.games_regular.GamesServiceFeature.ButtonState
import pm.tech.block.games_regular.GamesServiceFeature.Effect
import pm.tech.block.games_regular.GamesServiceFeature.LoadingState
import pm.tech.block.games_regular.GamesServiceFeature.State
import pm.tech.block.games_regular.GamesServiceFeature.ToolbarState
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponse
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventResponse
import pm.tech.block.games_regular.discovery.beans.modal.DiscoveryModalRequest
import pm.tech.block.games_regular.discovery.beans.notification.DiscoveryNotificationRequest
import pm.tech.block.games_regular.discovery.beans.update.DiscoveryUpdateRequest
import pm.tech.network.MwResult

/**
 * Builds games-service features that share the injected services. Each feature's actor holds its
 * own reload job.
 */
class GamesServiceFeatureFactory(
  private val featureFactory: FeatureFactory,
  private val abaApiService: AbaApiService,
  private val networkStatusProvider: NetworkStatusProvider,
  private val accountInfoManager: AccountInfoManager,
  private val networkErrorMapper: AuthErrorTranslator,
  private val exceptionLogger: ExceptionLogger,
  private val networkConfigProvider: NetworkConfigProvider,
  private val redirectedEventsResolver: RedirectHandler,
  private val authManager : AuthSessionStore
) {

  /**
   * The default mainContext is evaluated on each call, so every feature gets its own
   * SupervisorJob, and a failing child coroutine does not cancel its sibling collectors. Note that
   * service and bridgeType are passed in the constructor's order, not in this method's parameter
   * order.
   */
  fun createFeature(
    state: GamesServiceFeature.State?,
    bridgeType : ServiceRouter.Destination,
    service: TorroTia,
    abaJSBridge: DiscoveryBridgeApi,
    mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
  ): GamesServiceFeature =
    GamesServiceFeatureImpl(
      state,
      service,
        bridgeType,
      mainContext,
      abaJSBridge,
    )

  /**
   * Always uses the default Main plus SupervisorJob context of createFeature.
   */
  fun create(
    state: GamesServiceFeature.State?,
    bridgeType: ServiceRouter.Destination,
    service: TorroTia,
    abaJSBridge: DiscoveryBridgeApi,
  ): GamesServiceFeature = createFeature(state, bridgeType, service, abaJSBridge)

  /**
   * The single start-up action given to the actor; wasRestored is true exactly when a non-null
   * State was passed in, and initialData is the service used for the first load and for
   * auth-triggered reloads.
   */
  data class KickAction(
    val wasRestored: Boolean,
    val initialData: TorroTia,
  )

  /**
   * The only input the reducer accepts; every state change made by the actor goes through one of
   * these messages.
   */
  sealed class ChangeMessage {
    data class ChangeToolbarState(
      val toolbarState: ToolbarState,
    ) : ChangeMessage()

    data class ChangeOnServiceLoadingStart(
      val service: TorroTia,
    ) : ChangeMessage()

    // timeStamp is taken from the wall clock when the load finishes, so each finished load carries
    // its own time even when the html is identical.
    data class ChangeOnServiceLoadingFinish(
      val service: TorroTia,
      val content : String,
      val baseUrl : String,
      val timeStamp : Long
    ) : ChangeMessage()

    data class ChangeOnServiceLoadingError(
      val service: TorroTia,
    ) : ChangeMessage()

    data class ChangeInternetConnectionState(
      val hasInternetConnection: Boolean,
    ) : ChangeMessage()
  }

  /**
   * Pure mapping from message to a copied State; each branch touches only the fields named in it
   * and leaves the rest as they were.
   */
  class GamesServiceReducer : Reducer<State, ChangeMessage> {
    override fun State.reduce(msg: ChangeMessage): State = when (msg) {
        is ChangeMessage.ChangeOnServiceLoadingStart -> {
            // Existing content is kept while loading, so earlier html stays in state until the new
            // load finishes or fails.
            copy(
                loadingState = LoadingState.ServiceLoadingStart(msg.service),
                toolbarState = toolbarState.copy(isLoading = true),
            )
        }

        is ChangeMessage.ChangeOnServiceLoadingFinish -> {
            // Replaces whatever content was there with the freshly loaded html and its base url.
            copy(
                loadingState = LoadingState.ServiceLoadingFinish(msg.service),
                toolbarState = toolbarState.copy(isLoading = false),
                content = State.Content.Html(
                    baseUrl = msg.baseUrl,
                    content = msg.content,
                    timestamp = msg.timeStamp
                )
            )
        }

        is ChangeMessage.ChangeOnServiceLoadingError -> {
            // Content is left as it was, so previously loaded content stays in state. The toolbar
            // only stops showing loading.
            copy(
                loadingState = LoadingState.ServiceLoadingError(msg.service),
                toolbarState = toolbarState.copy(isLoading = false),
            )
        }

        is ChangeMessage.ChangeInternetConnectionState -> {
            // Only the connectivity flag changes; loading and toolbar state are unaffected.
            copy(
                hasInternetConnection = msg.hasInternetConnection
            )
        }

        is ChangeMessage.ChangeToolbarState -> {
            // goBackAllowed is recomputed from the incoming toolbar state every time the toolbar
            // is replaced, so the two fields are always set together by this message.
            copy(
                toolbarState = msg.toolbarState,
                goBackAllowed = msg.toolbarState.isWebContainerGoBackAllowed()
            )
        }
    }
  }

  inner class GamesServiceActor(
    mainContext: CoroutineContext,
    private val jsBridge: DiscoveryBridgeApi,
  ) : CallbackExecutor<GamesServiceFeature.Action, KickAction, State, ChangeMessage, Effect>(mainContext) {

    /**
     * Held per actor. Each ReloadService cancels whatever reload is still pending for this feature
     * and starts a new one, so only the latest requested delay runs.
     */
    private var job : Job? = null

    /**
     * Runs for the KickAction batched at construction, and each block below is a separate
     * coroutine, so long-running collectors do not hold up one another or the initial load.
     */
    override fun onAction(action: KickAction, getState: () -> State) {
      super.onAction(action, getState)
      // Reload the service whenever the authorization state changes after the first emission
      scope.launch {
        // This reload calls scheduleServiceReload directly rather than through job, so a later
        // ReloadService does not cancel it; equal consecutive auth values are skipped by
        // distinctUntilChanged.
        authManager.isAuthorized
          .drop(1)
          .distinctUntilChanged()
          .collect { _ ->
            scheduleServiceReload(action.initialData, Duration.ZERO)
          }
      }
      scope.launch {
        // Only NetworkAvailability.Available counts as connected; every other status sends false.
        networkStatusProvider.observeNetworkStatus().collectLatest { status ->
          sendMessage(
            ChangeMessage.ChangeInternetConnectionState(status is NetworkAvailability.Available)
          )
        }
      }
      scope.launch {
        // The bridge is told whether the state was restored, alongside the service it serves.
        jsBridge.initialize(action.initialData, action.wasRestored)
      }
      scope.launch {
        jsBridge.analyticsEvents.collectLatest { event ->
          handleBridgeEvent(event)
        }
      }
      scope.launch {
        // getState() is read when each request arrives, so the toolbar snapshot is current.
        // collectLatest cancels a handler still suspended, such as a balance refresh or redirect
        // resolution, when the next request comes in.
        jsBridge.eventRequests.collectLatest { request ->
          handleDiscoveryEvent(getState().toolbarState, request, action.initialData)
        }
      }
      scope.launch {
        jsBridge.updateRequests.collectLatest { request ->
          handleUpdateRequest(request)
        }
      }
      scope.launch {
        jsBridge.notificationRequests.collectLatest { request ->
          handleNotification(request)
        }
      }
      scope.launch {
        jsBridge.modalRequests.collectLatest { request ->
          handleModalRequest(request)
        }
      }
      scope.launch {
        // Every data response reaching the actor is logged as unknown; none changes state.
        jsBridge.dataResponses.collectLatest { event ->
          handleDataResponse(event)
        }
      }
      scope.launch {
        // A restored state skips the first load, keeping the restored content instead of
        // refetching it.
        if (!action.wasRestored) {
          loadServiceSuspend(action.initialData)
        }
      }
    }

    override fun onIntent(intent: GamesServiceFeature.Action, getState: () -> State) {
      when (intent) {
        is GamesServiceFeature.Action.OnExternalProviderRedirection -> {
          // Drops executable buttons and marks the toolbar as externally redirected, which makes
          // applyChangePage ignore page changes until goBack clears the flag.
          resetToolbarState(getState().toolbarState)
        }

        is GamesServiceFeature.Action.OnExecutableButtonPress -> {
          handleButtonClick(intent.button.callback)
        }

        is GamesServiceFeature.Action.OnBackPress -> {
          // The toolbar state picks which callback runs: one receives a button whose callback goes
          // to the bridge, the other falls back to goBack.
          getState().toolbarState.isWebContainerGoBackAllowed(
            { button ->
              handleButtonClick(button.callback)
            },
            {
              // this is the lambda's ToolbarState receiver, so goBack works on the toolbar that
              // was current when the back press arrived.
              goBack(this)
            })
        }


        is GamesServiceFeature.Action.ReloadService -> {
          // Cancelling first means only the newest request's delay runs, e.g. a 5-second reload
          // followed by a zero-delay one cancels the pending 5-second wait and loads at once.
          job?.cancel()
          job = scope.launch {
            scheduleServiceReload(intent.service, intent.delay)
          }

        }
      }
    }

    /**
     * Forwards the click to the bridge, then after 250 ms leaves the screen only if the bridge
     * reports it is ready.
     */
    private fun handleButtonClick(click : DiscoveryEventResponse.ButtonClick){
      jsBridge.onButtonClick(click)
      scope.launch {
        delay(250)
        if (jsBridge.isReady())
          postNews(Effect.NavigateBack)
      }
    }

    private fun goBack(state: ToolbarState) {

      // The external redirection flag is cleared before navigating, so page changes from the
      // content are applied again afterwards.
      sendMessage(
        ChangeMessage.ChangeToolbarState(
          state.copy(isWasExternalRedirection = false)
        )
      )
      // Web history is used first, and only when it has nothing to go back to does the screen
      // itself close.
      if (jsBridge.canGoBack()) {
        jsBridge.goBack()
      } else {
        postNews(Effect.NavigateBack)
      }
    }

    private suspend fun handleDiscoveryEvent(
      state: ToolbarState,
      request: DiscoveryEventRequest,
      service: TorroTia,
    ) {
      when (request) {
        is DiscoveryEventRequest.Redirect -> handleRedirect(request)
        is DiscoveryEventRequest.ChangePage -> applyChangePage(state, service, request)
        is DiscoveryEventRequest.ClipboardCopy -> copyToClipboard(request)
        is DiscoveryEventRequest.Share -> shareContent(request)
        is DiscoveryEventRequest.ChangeUserBalance -> balanceChangeSuspend()
        is DiscoveryEventRequest.Error -> {
          // The error is recorded against the initial service, and existing content stays, as the
          // reducer keeps it on error.
          sendMessage(ChangeMessage.ChangeOnServiceLoadingError(service))
          exceptionLogger.log(DiscoveryEventRequestException(request))
        }

        is DiscoveryEventRequest.Ignored -> Unit
        is DiscoveryEventRequest.Unknown -> {
          exceptionLogger.log(UnknownDiscoveryEventRequestException(request))
        }
      }
    }

    private fun applyChangePage(
      state: ToolbarState,
      service: TorroTia,
      request: DiscoveryEventRequest.ChangePage,
    ) {
      // While an external redirection is flagged, page changes are dropped entirely, including
      // their title and buttons.
      if (state.isWasExternalRedirection) return
      val title = request.payload.title
      // A missing primary or secondary payload yields a null button, which removes that button
      // from the toolbar.
      val primaryBtn = request.payload.primary?.let {
        toButtonState(it, request.id, request.scope, service)
      }
      val secondaryBtn = request.payload.secondary?.let {
        toButtonState(it, request.id, request.scope, service)
      }
      // Only isLoading is carried over from the old toolbar; the primary button becomes
      // actionAbaButton and the secondary becomes navAbaButton.
      val newState = ToolbarState(
        titleText = title,
        isWasExternalRedirection = false,
        navAbaButton = secondaryBtn,
        actionAbaButton = primaryBtn,
        isLoading = state.isLoading
      )
      sendMessage(ChangeMessage.ChangeToolbarState(newState))
    }

    private fun handleDataResponse(event: DiscoveryDataResponse.Unknown){
      exceptionLogger.log(UnknownDiscoveryDataResponseException(event))
    }

    /**
     * Success and error messages become notification effects; unknown requests are only logged.
     */
    private fun handleNotification(request: DiscoveryNotificationRequest) {
      when (request) {
        is DiscoveryNotificationRequest.Success -> {
          postNews(Effect.ShowNotificationSuccess(request.payload.message))
        }

        is DiscoveryNotificationRequest.Error -> {
          postNews(Effect.ShowNotificationError(request.payload.message))
        }

        is DiscoveryNotificationRequest.Unknown -> {
          exceptionLogger.log(UnknownDiscoveryNotificationRequestException(request))
        }
      }
    }

    /**
     * A login request becomes navigation to login; anything else is logged.
     */
    private fun handleModalRequest(request: DiscoveryModalRequest) {
      when (request) {
        is DiscoveryModalRequest.Login -> {
          postNews(Effect.NavigateToLogin)
        }

        is DiscoveryModalRequest.Unknown -> {
          exceptionLogger.log(UnknownDiscoveryModalRequestException(request))
        }
      }
    }

    private suspend fun handleRedirect(
      redirect: DiscoveryEventRequest.Redirect
    ) {
      // The resolver picks one callback per redirect. Navigation cases become Effects, failures
      // are logged with their kind. A campaign internal url is appended to baseUrl by plain string
      // concatenation, adding no separator.
      redirectedEventsResolver.resolve(
        event = redirect,
        goBackCallback = { postNews(Effect.NavigateBack) },
        depositCallback = { postNews(Effect.NavigateToDeposit) },
        serviceCallback = { serviceId, moduleId -> postNews(
            Effect.NavigateToService(
            TorroTia.create(
              serviceId = serviceId,
              moduleId = moduleId
            )
          )
        ) },
        promoCallback = { postNews(Effect.NavigateToPromo) },
        supportCallback = { postNews(Effect.NavigateToSupport) },
        campaignExternalCallback = { link -> postNews(Effect.NavigateToExternalUrl(link)) },
        campaignInternalCallback = { url -> postNews(
            Effect.NavigateToExternalUrl(
            networkConfigProvider.baseUrl + url
          )
        ) },
        onErrorCallback = { link, type, param ->
          exceptionLogger.log(
            CampaignRedirectException(
              CampaignRedirectException.RedirectErrorType.ERROR,
              link,
              type,
              param
            )
          )
        },
        onUnresolvedCallback = { link, type, param ->
          exceptionLogger.log(
            CampaignRedirectException(
              CampaignRedirectException.RedirectErrorType.UN_RESOLVABLE,
              link,
              type,
              param
            )
          )
        }
      )
    }

    private fun shareContent(share: DiscoveryEventRequest.Share) {
      // Takes the "url" field from the payload JSON; a payload that is not an object or a field
      // that is not a primitive throws, and both map to null, as does a missing key.
      val text = try {
        share.payload.json.jsonObject["url"]?.jsonPrimitive?.content
      } catch (e: Exception) {
        null
      }
      // Null or empty text posts nothing.
      if (!text.isNullOrEmpty()) {
        postNews(Effect.ShareText(text))
      }
    }

    private fun copyToClipboard(copy: DiscoveryEventRequest.ClipboardCopy) {
      // Empty clipboard text posts nothing.
      if (copy.payload.text.isNotEmpty()) {
        postNews(Effect.CopyText(copy.payload.text))
      }
    }

    private suspend fun handleUpdateRequest(request: DiscoveryUpdateRequest) {
      when (request) {
        is DiscoveryUpdateRequest.Balance -> {
          balanceChangeSuspend()
        }

        is DiscoveryUpdateRequest.Unknown -> {
          exceptionLogger.log(UnknownDiscoveryUpdateRequestException(request))
        }
      }
    }

    /**
     * Analytics events from the bridge are consumed and deliberately do nothing in either case.
     */
    private fun handleBridgeEvent(event: AnalyticsEvent){
      when (event) {
        is AnalyticsEvent.Event -> Unit
        is AnalyticsEvent.UserProperty -> Unit
      }
    }

    /**
     * Refreshes account info; only a failure produces output, as an error notification with the
     * translated message.
     */
    private suspend fun balanceChangeSuspend(){
      val result = accountInfoManager.refresh()
      if (result is MwResult.ErrorResult) {
        postNews(Effect.ShowNotificationError(networkErrorMapper.translateError(result.result)))
      }
    }

    /**
     * Executable buttons are removed and every other button kept, and the flag set here blocks
     * later page changes until goBack.
     */
    private fun resetToolbarState(state: ToolbarState) {
      val actionAbaButton =
        if (state.actionAbaButton is ButtonState.ExecutableButton) null else state.actionAbaButton
      val navAbaButton =
        if (state.navAbaButton is ButtonState.ExecutableButton) null else state.navAbaButton
      sendMessage(
        ChangeMessage.ChangeToolbarState(
          state.copy(
            isWasExternalRedirection = true,
            navAbaButton = navAbaButton,
            actionAbaButton = actionAbaButton,
          )
        )
      )
    }

    /**
     * With Duration.ZERO the delay returns at once and the load starts immediately.
     */
    private suspend fun scheduleServiceReload(service: TorroTia, delay : Duration) {
      delay(delay)
      loadServiceSuspend(service)
    }

    /**
     * The start message is sent before the API call, so the toolbar shows loading for the whole
     * request.
     */
    private suspend fun loadServiceSuspend(service : TorroTia) {
      sendMessage(ChangeMessage.ChangeOnServiceLoadingStart(service))
      val result = abaApiService.loadService(service)
      if (result is MwResult.SuccessResult) {
        // html and baseUrl come from the successful result and replace the current content.
        sendMessage(
          ChangeMessage.ChangeOnServiceLoadingFinish(
            service = service,
            content = result.result.html,
            baseUrl = result.result.baseUrl,
            timeStamp = (System.currentTimeMillis())
          )
        )
      }
      // On error only the loading state and toolbar change; the last loaded content remains.
      if (result is MwResult.ErrorResult) {
        sendMessage(ChangeMessage.ChangeOnServiceLoadingError(service))
      }
    }
  }

  /**
   * Adapts the store from featureFactory to GamesServiceFeature by forwarding every call and the
   * state to it.
   */
  private inner class GamesServiceFeatureImpl(
    state: GamesServiceFeature.State?,
    service: TorroTia,
    bridgeType: ServiceRouter.Destination,
    context: CoroutineContext,
    abaJSBridge : DiscoveryBridgeApi
  ) : GamesServiceFeature, Store<GamesServiceFeature.Action, State, Effect> {

    /**
     * When no state is restored, the screen starts empty with a blank toolbar, assumes
     * connectivity until the first network status arrives, and sets isAdded only for the Lobby
     * destination.
     */
    private val feature = featureFactory.create(
      "CasinoServiceFeature",
      state ?: GamesServiceFeature.State(
        content = State.Content.Empty,
        toolbarState = ToolbarState(
          titleText = "",
          isWasExternalRedirection = false,
          navAbaButton = null,
          actionAbaButton = null,
          isLoading = false,
        ),
        loadingState = LoadingState.Init(service),
        hasInternetConnection = true,
        isAdded = bridgeType is ServiceRouter.Destination.Lobby,
        goBackAllowed = false,
      ),
      ActionBatch(
        KickAction(
          wasRestored = state != null,
          initialData = service,
        )
      ),
      GamesServiceActor(context, abaJSBridge),
      GamesServiceReducer()
    )

    /**
     * Intents go to the store, which hands them to the actor's onIntent.
     */
    override fun accept(intent: GamesServiceFeature.Action) {
      feature.accept(intent)
    }

    override fun start() {
      feature.start()
    }

    override fun cancel() {
      feature.cancel()
    }

    override fun subscribeToState(consumer: Consumer<GamesServiceFeature.State>): Cancellable =
      feature.subscribeToState(consumer)

    override fun subscribeToEvents(consumer: Consumer<Effect>): Cancellable =
      feature.subscribeToEvents(consumer)

    /**
     * Read straight from the store on every access, so it reflects the latest reduced state.
     */
    override val state: GamesServiceFeature.State get() = feature.state


  }
}
