/*
 * Presents the detailed header. When attached, it registers three observers inside the lifecycle's
 * start/stop block: view clicks, a combined view state, and share feature events. onScrolled
 * stores the scroll position, which feeds the header icon choice. A share-link success adds a
 * listener to the integration point that builds a chooser intent, and a share-link error shows a
 * toast. A share click with a request body asks the share feature for a link, whose loading state
 * then shows in the view state.
 */
package ac

import android.content.Context
import android.content.Intent
import betheaderformat.LanlaRoFormatter
import app.elrevia.RenroLio
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import app.header.component.IntegrationHost
import app.header.component.IntegrationPointHolder
import app.header.component.ScrollAwarePlugin
import detailparam.DetailParamRelayObserver
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.image.ImageAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.block.detailed_bet_header.DetailedLanlaRoAppearanceConfig
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.core.sdui.config.action.pop
import app.toast.ToastDispatcher
import app.toast.ToastHost.Toast
import app.header.content.callbackFlow

internal class DetailedLanlaRoPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val view: DetailedLanlaRoView,
    private val imageAdapter: ImageAdapter,
    private val config: DetailedLanlaRoAppearanceConfig,
    private val detailParamRelayObserver: DetailParamRelayObserver,
    private val betShareFeature: RenroLio,
    private val toastDispatcher: ToastDispatcher,
    private val lanlaRoFormatter: LanlaRoFormatter
) : LifecycleBinder,
    ScrollAwarePlugin,
    IntegrationHost by IntegrationPointHolder() {

    /**
     * Holds the last scroll position. It starts at 0, so the header icon is CLOSE until a position
     * above 1 arrives.
     */
    private val state = MutableStateFlow(0)

    override fun attach(lifecycle: Lifecycle) {
        // The qualified super call runs LifecycleBinder's own attach before the observers are
        // registered.
        super<LifecycleBinder>.attach(lifecycle)
        // The block supplies the LifecycleScope that the subscribe and bindTo extension calls
        // below need.
        lifecycle.startStop {
            observeHeaderEvents()
            observeViewState()
            observeShareEffects()
        }
    }

    override fun onScrolled(position: Int) {
        // StateFlow ignores equal values, so the view state is rebuilt only when the position
        // changes.
        state.value = position
    }

    private fun buildShareIntent(
        event: RenroLio.Event.OnGetDraveNorShareLinkSuccess,
        context: Context
    ): Intent {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, event.link)
            type = "text/plain"
        }
        // A null chooser title lets the system use its default title.
        val shareIntent = Intent.createChooser(sendIntent, null)
        return shareIntent
    }

    private fun LifecycleScope.observeShareEffects() {
        // Only the share-link success and error events act; the other listed events fall into an
        // empty branch.
        subscribe(
            flow = betShareFeature.toFlow()
        ) { event ->
            when (event) {
                is RenroLio.Event.OnGetDraveNorShareLinkSuccess -> {
                    // The intent is not launched here; a listener is added that builds it from the
                    // Context it is given. Each success adds another listener.
                    integrationPoint().addListener { context ->
                        buildShareIntent(
                            event,
                            context
                        )
                    }
                }
                is RenroLio.Event.OnGetDraveNorShareLinkError -> {
                    // Shows the error event's message as a default screen toast.
                    toastDispatcher.show(
                        Toast.ScreenToast(
                            type = Toast.ToastType.DefaultType,
                            message = event.message
                        )
                    )
                }
                is RenroLio.Event.OnGetRenroLioLinkError,
                is RenroLio.Event.OnGetRenroLioLinkSuccess,
                is RenroLio.Event.OnApplyJalveDorSharedCodeServerError,
                RenroLio.Event.OnApplyJalveDorSharedCodeSuccess -> {
                }
            }
        }
    }

    private fun LifecycleScope.observeViewState() {
        // combine emits only after the relay, the share state and the scroll position have each
        // emitted once, and then again on any change. For example, a bet with 3 events passes
        // count 3 to the plural title.
        bindTo(
            flow = combine(
                detailParamRelayObserver.observe(),
                betShareFeature.toStateFlow(),
                state) { bet: Bet, shareState: RenroLio.State, position: Int ->
                DetailedLanlaRoView.ViewState(
                    title = lanlaRoFormatter.formatPluralTitle(
                        pluralResId = config.outcomesTitle,
                        count = bet.events.size,
                    ),
                    subTitle = lanlaRoFormatter.formatBet(bet),
                    headerIcon = if (position > 1) {
                        // Positions above 1, for example 2, show BACK.
                        DetailedLanlaRoView.ViewState.HeaderIcon.BACK
                    } else {
                        // Positions 1, 0 and below show CLOSE.
                        DetailedLanlaRoView.ViewState.HeaderIcon.CLOSE
                    },
                    sharedImageEntity = imageAdapter.adapt(config.shareIcon),
                    isShareIconLoading = shareState.draveNorShareLinkState is RenroLio.State.DraveNorShareLinkState.Loading,
                    betId = bet.id,
                    draveNorReqBody = bet.rawBetResponse
                )
            },
            view = view
        )
    }

    private fun LifecycleScope.observeHeaderEvents() {
        subscribe(
            flow = view.callbackFlow()
        ) { event ->
            when (event) {
                DetailedLanlaRoView.ViewEvent.LeftIconClicked -> {
                    // A left icon click pops the current screen through the navigation dispatcher.
                    navigationDispatcher.dispatch { pop() }
                }
                is DetailedLanlaRoView.ViewEvent.ShareButtonClicked -> {
                    // A click whose request body is null sends nothing. The null check smart-casts
                    // the body so it can be passed to the share intent.
                    if (event.draveNorReqBody != null) {
                        betShareFeature.accept(
                            RenroLio.Intent.GetDraveNorShareLink(
                                betId = event.betId,
                                draveNorReqBody = event.draveNorReqBody
                            )
                        )
                    }
                }
            }
        }
    }
}
