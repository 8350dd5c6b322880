/*
 * Connects a games service feature, a casino header feature and a games view for as long as the
 * lifecycle keeps the bindings running. Feature state flows two ways: it is mapped to a view state
 * for the view, and its toolbar part is turned into header state. Header button clicks and view
 * events come back as feature actions. Feature effects become navigation actions, toasts, a logger
 * call or a share chooser. saveState stores a copy of the feature state with its web content
 * dropped, together with the browser id.
 */
package pm.tech.block.games_regular

import app.component.param.createAction
import android.content.Intent
import android.net.Uri
import bounty.button.ButtonEntityAdapter
import app.header.content.callbackFlow
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import casino.header.CasinoHeaderFeature
import casino.header.CasinoHeaderFeature.HeaderEffect.OnButtonClick.ClickableButton as Button
import app.header.component.IntegrationHost
import app.header.component.IntegrationPointHolder
import app.header.component.PresenterIntegrationPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import lifecycle.bridge.Lifecycle
import app.navigation2.AppLinkConsumer
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import params.toMap
import app.platform.Logger
import pm.tech.core.sdui.config.action.pop
import pm.tech.core.utils.web_browser.WebBrowserId
import flags.state.LifecycleBinder
import app.navigation.services.ServiceUrlMapper
import app.toast.ToastHost
import app.toast.ToastHost.Toast
import ui.webview.WebContent

/**
 * Lifecycle binding comes from LifecycleBinder, and integration hosting is delegated to an
 * IntegrationPointHolder; the integrationPoint it supplies is what ShareText uses to start an
 * activity.
 */
internal class GamesRegularBlockPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val clipboardManager: Logger,
    private val toastDispatcher: ToastHost,
    private val appLinkConsumer: AppLinkConsumer,
    private val buttonAdapter: ButtonEntityAdapter,
    private val serviceMapper: ServiceUrlMapper,
    private val id: WebBrowserId?,
    private val headerFeature: CasinoHeaderFeature,
    private val gamesFeature: GamesServiceFeature,
    private val view: GamesRegularContract,
    private val config: GamesRegularAppearanceConfig,
) : LifecycleBinder, PresenterIntegrationPoint, IntegrationHost by IntegrationPointHolder() {

    /**
     * Both the "link" and "absoluteLink" parameters get the same string. Two paths reach this: the
     * NavigateToExternalUrl fallback and the OnExternalUrlRedirection view event.
     */
    private fun openWebLink(link: String) {
        navigationDispatcher.emit(
            config.openInAppBrowser.createAction(
                mapOf("link" to link, "absoluteLink" to link)
            )
        )
    }

    /**
     * Every effect the games feature emits lands in exactly one branch below and turns into a side
     * effect. None of the branches sends anything back to the feature.
     */
    private fun LifecycleScope.bindActions() {
        collect(gamesFeature.toFlow()) {
            when (it) {
                is GamesServiceFeature.Effect.NavigateToExternalUrl -> {
                    // The app link consumer gets the first chance at the URL, and the in-app
                    // browser is used only when it declines. This branch calls the one-argument
                    // canHandle, while the service branch passes false as a second argument.
                    val url = Uri.parse(it.link)
                    if (appLinkConsumer.canHandle(url)) {
                        appLinkConsumer.handle(url)
                    } else {
                        openWebLink(it.link)
                    }
                }

                is GamesServiceFeature.Effect.ShowNotificationError -> {
                    toastDispatcher.show(
                        Toast.ScreenToast(
                            type = Toast.ToastType.DefaultType,
                            message = it.message
                        )
                    )
                }

                is GamesServiceFeature.Effect.ShowNotificationSuccess -> {
                    toastDispatcher.show(
                        Toast.ScreenToast(
                            type = Toast.ToastType.AccentType,
                            message = it.message
                        )
                    )
                }

                is GamesServiceFeature.Effect.NavigateToService -> {
                    // The service is turned into a URL string first so that an app link can handle
                    // it. If no app link takes it, the openService action is built from the
                    // service's own parameter map.
                    val url = Uri.parse(serviceMapper.toUrl(it.service))
                    if (appLinkConsumer.canHandle(url, false)) {
                        appLinkConsumer.handle(url)
                    } else {
                        navigationDispatcher.emit(config.openService.createAction(it.service.toMap()))
                    }
                }

                GamesServiceFeature.Effect.NavigateToLogin -> {
                    navigationDispatcher.emit(config.openLogin.createAction())
                }

                GamesServiceFeature.Effect.NavigateToSupport -> {
                    // openSupport is nullable. When it is null the effect is dropped without any
                    // navigation or error, and openPromo below behaves the same way.
                    config.openSupport?.apply {
                        navigationDispatcher.emit(createAction())
                    }
                }

                GamesServiceFeature.Effect.NavigateToDeposit -> {
                    navigationDispatcher.emit(config.openDeposit.createAction())
                }

                GamesServiceFeature.Effect.NavigateToPromo -> {
                    config.openPromo?.apply {
                        navigationDispatcher.emit(createAction())
                    }
                }

                // Going back means popping the current destination through the navigation
                // dispatcher, not sending an action to the feature.
                GamesServiceFeature.Effect.NavigateBack -> {
                    openNavigationTarget()
                }

                is GamesServiceFeature.Effect.CopyText -> {
                    // The text is passed as-is to the injected Logger's log method.
                    clipboardManager.log(it.text)
                }

                is GamesServiceFeature.Effect.ShareText -> {
                    // Opens the system share sheet for the text
                    integrationPoint.startActivity { _ ->
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).apply {
                                putExtra(Intent.EXTRA_TEXT, it.text)
                                // ACTION_SEND needs a MIME type so the chooser can list targets
                                // that accept plain text; the chooser itself gets a null title.
                                type = "text/plain"
                            },
                            null
                        )
                    }
                }
            }
        }
    }

    private fun LifecycleScope.bindState() {
        // Each state emission is mapped to a full ViewState and bound to the view, with no
        // deduplication. A repeated state is therefore rendered again.
        bind(gamesFeature.toStateFlow().mapLoadingState(), view)
    }

    private fun LifecycleScope.bindHeader() {
        // Header effects become feature actions, and any effect other than a button click makes
        // ButtonEventMapper throw.
        bind(headerFeature.toFlow().clicks(), gamesFeature)
    }

    private fun LifecycleScope.bindToolbar() {
        // distinctUntilChanged compares toolbar states with equals, so the header receives
        // SetHeaderState only when the toolbar part really changes. Changes elsewhere in the state
        // send nothing to the header.
        collect(
            gamesFeature.toStateFlow().toolbar().distinctUntilChanged()
        ) {
            // Both buttons are mapped with the same isLoading flag. A missing nav or action button
            // stays null in the header state.
            headerFeature.accept(
                CasinoHeaderFeature.HeaderIntent.SetHeaderState(
                    title = it.title,
                    navButton = it.navAbaButton?.mapButton(it.isLoading),
                    actionButton = it.actionAbaButton?.mapButton(it.isLoading),
                )
            )
        }
    }

    private fun LifecycleScope.bindViewEvents() {
        // View callbacks are translated into feature actions, except external URL redirections,
        // which ServiceEventMapper opens directly.
        bind(view.callbackFlow().serviceEvents(), gamesFeature)
    }

    private fun openNavigationTarget() {
        navigationDispatcher.dispatch { pop() }
    }

    override fun attach(lifecycle: Lifecycle) {
        // The explicit super<LifecycleBinder> picks LifecycleBinder's attach, which must run
        // before the bindings are registered.
        super<LifecycleBinder>.attach(lifecycle)
        // The block runs with a LifecycleScope receiver, which the bind functions need because
        // they are extensions on it. It binds header clicks, then toolbar, view events, view state
        // and finally effects.
        lifecycle.startStop {
            bindHeader()
            bindToolbar()
            bindViewEvents()
            bindState()
            bindActions()
        }
    }

    override fun saveState(state: MutableMap<String, Any?>) {
        // Content is replaced by Empty, so saved HTML is never written. A state restored from this
        // copy maps to SkipContent until new content arrives. toolbarState is set to its current
        // value, which is what copy would keep anyway.
        gamesFeature.state.copy(
            content = GamesServiceFeature.State.Content.Empty,
            toolbarState = gamesFeature.state.toolbarState
        ).let { state[SAVED_STATE_KEY] = it }

        // The id is nullable, and null is stored under the key too.
        state[WEB_BROWSER_ID_KEY] = id
    }

    /**
     * A cold flow: each collect subscribes to the source again and passes on only toolbarState
     * from each state.
     */
    private class ToolbarFlow(
        private val source: Flow<GamesServiceFeature.State>,
    ) : Flow<GamesServiceFeature.ToolbarState> {

        override suspend fun collect(collector: FlowCollector<GamesServiceFeature.ToolbarState>) {
            source.collect(ToolbarMapper(collector))
        }

        private class ToolbarMapper(
            private val downstream: FlowCollector<GamesServiceFeature.ToolbarState>,
        ) : FlowCollector<GamesServiceFeature.State> {

            override suspend fun emit(value: GamesServiceFeature.State) {
                downstream.emit(value.toolbarState)
            }
        }
    }

    /**
     * Declared inner because the mapper reads gamesFeature.state when a click arrives.
     */
    private inner class ButtonEventFlow(
        private val source: Flow<CasinoHeaderFeature.HeaderEffect>,
    ) : Flow<GamesServiceFeature.Action> {

        override suspend fun collect(collector: FlowCollector<GamesServiceFeature.Action>) {
            source.collect(ButtonEventMapper(collector))
        }

        private inner class ButtonEventMapper(
            private val downstream: FlowCollector<GamesServiceFeature.Action>,
        ) : FlowCollector<CasinoHeaderFeature.HeaderEffect> {

            override suspend fun emit(value: CasinoHeaderFeature.HeaderEffect) {
                // Only OnButtonClick is mapped. Any other header effect throws
                // NoWhenBranchMatchedException, which ends the collection.
                when (value) {
                    is CasinoHeaderFeature.HeaderEffect.OnButtonClick -> {
                        // An Executable button's payload must be an ExecutableButton, or the cast
                        // throws ClassCastException.
                        when (val button = value.button) {
                            is Button.Executable -> GamesServiceFeature.Action.OnExecutableButtonPress(
                                button.payload as GamesServiceFeature.ButtonState.ExecutableButton
                            )

                            // The service to reload is read from the feature's current loading
                            // state when the click arrives, not from the effect.
                            Button.ActionButton -> GamesServiceFeature.Action.ReloadService(gamesFeature.state.loadingState.service)
                            Button.NavButton -> GamesServiceFeature.Action.OnBackPress
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }.also {
                    downstream.emit(it)
                }
            }
        }
    }

    private inner class GamesStateFlow(
        private val source: Flow<GamesServiceFeature.State>,
    ) : Flow<GamesRegularContract.ViewState> {

        override suspend fun collect(collector: FlowCollector<GamesRegularContract.ViewState>) {
            source.collect(GamesStateMapper(collector))
        }

        private inner class GamesStateMapper(
            private val downstream: FlowCollector<GamesRegularContract.ViewState>,
        ) : FlowCollector<GamesServiceFeature.State> {

            /**
             * Error title, message and button are taken from config and adapted again on every
             * emission. hasError is true only for ServiceLoadingError: a ServiceLoadingStart state
             * gives false, so the view shows no error while loading.
             */
            override suspend fun emit(value: GamesServiceFeature.State) {
                GamesRegularContract.ViewState(
                    loadingState = GamesRegularContract.ViewState.LoadingState(
                        hasError = when (value.loadingState) {
                            is GamesServiceFeature.LoadingState.ServiceLoadingError -> true

                            is GamesServiceFeature.LoadingState.Init,
                            is GamesServiceFeature.LoadingState.ServiceLoadingFinish,
                            is GamesServiceFeature.LoadingState.ServiceLoadingStart,
                                -> false
                        },
                        service = value.loadingState.service,
                        errorTitle = config.errorState.title,
                        errorMessage = config.errorState.message,
                        button = buttonAdapter.adapt(config.errorState.button)
                    ),
                    content = when {
                        // isContentEmpty wins over the content value. Html content with that flag
                        // set still maps to SkipContent, and Html is rendered only when the flag
                        // is false.
                        value.isContentEmpty -> WebContent.SkipContent
                        else -> when (value.content) {
                            is GamesServiceFeature.State.Content.Html -> WebContent.HtmlContent(
                                data = value.content.data,
                                baseUrl = value.content.baseUrl,
                                encoding = "utf-8",
                                mimeType = "text/html",
                                key = value.content.timeStamp
                            )

                            GamesServiceFeature.State.Content.Empty -> {
                                WebContent.SkipContent
                            }
                        }
                    },
                    hasInternetConnection = value.hasInternetConnection,
                    backPressSupported = value.isGoBackAllowed,
                    pullToRefreshSupported = value.isReloadSupported
                ).also {
                    downstream.emit(it)
                }
            }
        }
    }

    private inner class ServiceEventFlow(
        private val source: Flow<GamesRegularContract.ViewEvent>,
    ) : Flow<GamesServiceFeature.Action> {

        override suspend fun collect(collector: FlowCollector<GamesServiceFeature.Action>) {
            source.collect(ServiceEventMapper(collector))
        }

        private inner class ServiceEventMapper(
            private val downstream: FlowCollector<GamesServiceFeature.Action>,
        ) : FlowCollector<GamesRegularContract.ViewEvent> {

            /**
             * Returns the action to forward, or null when the event was handled here.
             */
            override suspend fun emit(value: GamesRegularContract.ViewEvent) {
                when (value) {
                    GamesRegularContract.ViewEvent.OnBackPressClick -> {
                        GamesServiceFeature.Action.OnBackPress
                    }

                    is GamesRegularContract.ViewEvent.OnExternalProviderRedirection -> {
                        GamesServiceFeature.Action.OnExternalProviderRedirection
                    }

                    is GamesRegularContract.ViewEvent.OnExternalUrlRedirection -> {
                        // The link is opened straight away, and null keeps this event from
                        // reaching the feature.
                        openWebLink(link = value.link)
                        null
                    }

                    GamesRegularContract.ViewEvent.OnServiceReloadClick -> {
                        // Like the header reload button, this reads the service from the feature's
                        // state at the moment of the click.
                        GamesServiceFeature.Action.ReloadService(gamesFeature.state.loadingState.service)
                    }
                }?.also {
                    // The safe call skips emitting when the branch produced null.
                    downstream.emit(it)
                }
            }
        }
    }

    /**
     * These four helpers give each hand-written Flow adapter a name at its call site. Each wraps
     * its receiver without collecting it, so no work starts until the binding collects.
     */
    private fun Flow<CasinoHeaderFeature.HeaderEffect>.clicks(): Flow<GamesServiceFeature.Action> =
        ButtonEventFlow(this)

    private fun Flow<GamesRegularContract.ViewEvent>.serviceEvents(): Flow<GamesServiceFeature.Action> =
        ServiceEventFlow(this)

    private fun Flow<GamesServiceFeature.State>.toolbar(): Flow<GamesServiceFeature.ToolbarState> =
        ToolbarFlow(this)

    private fun Flow<GamesServiceFeature.State>.mapLoadingState(): Flow<GamesRegularContract.ViewState> =
        GamesStateFlow(this)
}
