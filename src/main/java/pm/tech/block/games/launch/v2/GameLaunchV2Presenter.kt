/*
 * Connects the game launch feature to its view and to the browser header. While the lifecycle
 * runs, it collects view events, header button clicks and feature state. Each state is mapped
 * twice: once into a header title and once into widget states for the view. Link clicks go to the
 * app link consumer, and Retry sends Reload. A click on the acknowledge button dispatches its
 * configured action, with the launch arguments as query parameters. The button itself is sent to
 * the header from a lifecycle observer registered in attach.
 */
package pm.tech.block.games.launch.v2

import app.component.param.createAction
import android.net.Uri
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import app.selvara.startStop
import bounty.button.ButtonEntityAdapter
import app.feature.state.toStateFlow
import app.games.nav.GameLaunchArg
import app.ui.command.UiCommand
import header.WebBrowserEvent
import app.ui.command.WebBrowserEventEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import lifecycle.bridge.Lifecycle
import lifecycle.addObserverDefault
import lifecycle.bridge.lifecycleScope
import app.navigation2.AppLinkConsumer
import app.navigation2.EffectDispatcher
import pm.tech.block.games.launch.v2.GameLaunchV2View.Event as ViewAction
import pm.tech.block.games.launch.v2.GameLaunchV2View.WidgetState
import pm.tech.block.games.launch.v2.GameLaunchV2Feature.Intent2
import pm.tech.block.games.launch.v2.GameLaunchV2Feature.State
import pm.tech.block.games.launch.v2.GameLaunchV2Feature.State.Content
import views.callbackFlow
import ui.webview.WebContent

/**
 * The same id places the button in the header and matches its click events, so both uses must keep
 * the same value.
 */
private const val GAME_LAUNCH_ACKNOWLEDGE_BUTTON_ID = "acknowledgeGameLaunchButton"

@Suppress("LongParameterList")
class GameLaunchV2Presenter constructor(
    private val feature: GameLaunchV2Feature,
    private val view: GameLaunchV2View,
    private val config: GameLaunchV2AppearanceConfig,
    private val appLinkConsumer: AppLinkConsumer,
    private val lanveLiaEventEmitter: WebBrowserEventEmitter,
    private val buttonAdapter: ButtonEntityAdapter,
    private val gameLaunchArgs: GameLaunchArg,
    /**
     * Used to dispatch the action of the game acknowledge button
     * when that button is clicked in the header
     */
    private val navigationDispatcher: EffectDispatcher
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // The collections set up in bindLifecycle run in the LifecycleScope that startStop passes
        // as the receiver.
        lifecycle.startStop { bindLifecycle(this) }
        lifecycle.addObserverDefault(true) {
            lifecycle.lifecycleScope().launch {
                // When no acknowledge button is configured, nothing is sent to the header, and
                // clicks have nothing to dispatch.
                config.gameAcknowledgeButton?.let {
                    val buttonEntity = buttonAdapter.adapt(it)
                    lanveLiaEventEmitter.emit(
                        UiCommand.SetButton(
                            GAME_LAUNCH_ACKNOWLEDGE_BUTTON_ID, buttonEntity
                        )
                    )
                }
            }
        }
    }

    private fun bindLifecycle(lifecycle: LifecycleScope) {
        lifecycle.collectViewEvents()
        lifecycle.collectHeaderEvents()
        lifecycle.collectContent()
        // Only ButtonClick events with the acknowledge id do anything; other ids and other event
        // types are ignored. A configured button with no action dispatches nothing.
        lifecycle.collectFlow(lanveLiaEventEmitter.events()) { event ->
            when (event) {
                is WebBrowserEvent.ButtonClick -> {
                    when (event.buttonId) {
                        GAME_LAUNCH_ACKNOWLEDGE_BUTTON_ID -> {
                            config.gameAcknowledgeButton?.action?.let { actionAlias ->
                                navigationDispatcher.emit(
                                    actionAlias.createAction(
                                        gameLaunchArgs.toQueryMap()
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun LifecycleScope.collectHeaderEvents() {
        // Every state whose content is Loaded sets the header title to the game name, so a
        // repeated Loaded state sets the title again. Loading and Error send no command, so the
        // previous title stays.
        collect(feature.toStateFlow()) { state ->
            when (val content = state.content) {
                is Content.Loaded -> {
                    lanveLiaEventEmitter.emit(UiCommand.SetTitle(content.gameName))
                }

                Content.Loading -> {
                    // no-op
                }

                Content.Error -> {
                    // no-op
                }
            }
        }
    }

    private fun LifecycleScope.collectContent() {
        // The view receives the mapped widget states, one for each feature state.
        collectFlow(ContentStateFlow(feature.toStateFlow()), view)
    }

    private fun LifecycleScope.collectViewEvents() =
        collect(callbackFlow(view)) { action ->
            when (action) {
                is ViewAction.LinkClicked -> {
                    // A URL is handled only when the consumer reports that it can handle it;
                    // otherwise the click is dropped without feedback.
                    with(Uri.parse(action.url)) {
                        if (appLinkConsumer.canHandle(this, false)) {
                            appLinkConsumer.handle(this)
                        }
                    }
                }

                ViewAction.Retry -> {
                    // Retry, for example from the error state's button, asks the feature to load
                    // again.
                    feature.accept(Intent2.Reload)
                }
            }
        }

    /**
     * A hand-written mapping flow that does no work until it is collected. Each collection
     * collects the upstream state flow once and wraps the downstream collector.
     */
    private inner class ContentStateFlow(private val upstream: Flow<State>) :
        Flow<WidgetState> {
        override suspend fun collect(collector: FlowCollector<WidgetState>) {
            upstream.collect(ContentStateCollector(collector))
        }

        private inner class ContentStateCollector(private val downstream: FlowCollector<WidgetState>) :
            FlowCollector<State> {

            /**
             * The mapping is one-to-one: Loaded becomes URL content, Loading becomes a spinner
             * state, and Error becomes an empty state.
             */
            override suspend fun emit(value: State) {
                val state = when (val content = value.content) {
                    is Content.Loaded -> {
                        // The key comes from the clock at mapping time, so a repeated Loaded state
                        // with the same URL still gets a new key.
                        WidgetState.Content(
                            WebContent.UrlContent(
                                content.url,
                                key = System.currentTimeMillis()
                            )
                        )
                    }

                    Content.Loading -> {
                        WidgetState.Loading
                    }

                    Content.Error -> {
                        // Error carries no data of its own, so the title, message and button all
                        // come from the appearance config.
                        with(config.errorState) {
                            WidgetState.Empty(
                                title = title,
                                message = message,
                                button = buttonAdapter.adapt(button)
                            )
                        }
                    }
                }
                // Exactly one widget state is emitted for each upstream state, in the same order.
                downstream.emit(state)
            }
        }
    }
}
