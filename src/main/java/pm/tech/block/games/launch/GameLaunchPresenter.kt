/*
 * Connects the game-launch feature to a web-content view. While the lifecycle is started, view
 * events become feature actions or app-link handling. Feature state sets the browser title, and
 * the same state is mapped into widget states pushed to the view. The title and the view content
 * each collect feature.toStateFlow() separately.
 */
package pm.tech.block.games.launch

import android.net.Uri
import flags.state.LifecycleBinder
import binding.FlowCollectorScope
import binding.startStop
import bounty.button.ButtonEntityAdapter
import app.header.content.callbackFlow
import app.feature.state.toStateFlow
import app.ui.command.UiCommand
import app.ui.command.WebBrowserEventEmitter
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.AppLinkConsumer
import ui.webview.WebContent

class GameLaunchPresenter(
    private val feature: GameLaunchFeature,
    private val view: CashierV2View,
    private val config: GameLaunchAppearanceConfig,
    private val appLinkConsumer: AppLinkConsumer,
    private val lanveLiaEventEmitter: WebBrowserEventEmitter,
    private val buttonAdapter: ButtonEntityAdapter,
) : LifecycleBinder {

    /**
     * super.attach runs first, then all three subscriptions are set up inside startStop.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            observeViewEvents()
            observeState()
            bindContent()
        }
    }

    /**
     * Only a Loaded state emits a title, the game name; Loading and Error emit nothing, so the
     * last title stays.
     */
    private fun FlowCollectorScope.observeState() {
        feature.toStateFlow()
            .collectIn { state ->
                when (val content = state.content) {
                    is GameLaunchFeature.State.Content.Loaded -> lanveLiaEventEmitter.emit(
                        UiCommand.SetTitle(content.gameName)
                    )

                    GameLaunchFeature.State.Content.Loading -> Unit
                    GameLaunchFeature.State.Content.Error -> Unit
                }
            }
    }

    /**
     * A link is parsed to a Uri and handed to the app-link consumer only when canHandle, called
     * with false, accepts it; any other link is dropped.
     */
    private fun FlowCollectorScope.observeViewEvents() {
        view.callbackFlow()
            .collectIn { event ->
                when (event) {
                    // Back from the view dispatches Reload to the feature.
                    CashierV2View.Event.Back -> feature.accept(GameLaunchFeature.Action.Reload)

                    is CashierV2View.Event.Link -> Uri.parse(event.url)
                        .takeIf { appLinkConsumer.canHandle(it, false) }
                        ?.let(appLinkConsumer::handle)
                }
            }
    }

    /**
     * A Loaded state gets a key from the current time in milliseconds, so two emissions of the
     * same URL produce content with different keys.
     */
    private fun FlowCollectorScope.bindContent() {
        feature.toStateFlow()
            .mapNotNull { state ->
                when (val content = state.content) {
                    GameLaunchFeature.State.Content.Loading -> CashierV2View.WidgetState.Loading
                    // Error shows the configured empty state, with its button converted by the
                    // button adapter.
                    GameLaunchFeature.State.Content.Error -> CashierV2View.WidgetState.Empty(
                        title = config.errorState.title,
                        subtitle = config.errorState.subtitle,
                        button = buttonAdapter.adapt(config.errorState.button),
                    )

                    is GameLaunchFeature.State.Content.Loaded -> CashierV2View.WidgetState.Content(
                        content = WebContent.UrlContent(
                            key = System.currentTimeMillis(),
                            link = content.url
                        )
                    )
                }
            }
            .collectTo(view)
    }
}
