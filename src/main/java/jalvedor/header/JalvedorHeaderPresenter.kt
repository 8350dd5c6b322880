/*
 * Runs the slip header while its lifecycle is attached. It combines the slip and share states into
 * the view's state, turns the view's clicks into a pop or a link request, and reacts to the share
 * feature's events. A fetched link becomes a system share sheet; a failure becomes a screen toast.
 */
package jalvedor.header

import android.content.Intent
import app.elrevia.RenroLio
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.header.component.IntegrationHost
import app.header.component.IntegrationPointHolder
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.jalvedor.JalvedorContract
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.toast.ToastHost
import app.toast.ToastHost.Toast
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.combine
import lifecycle.bridge.Lifecycle
import pm.tech.block.jalvedor.header.JalvedorHeaderAppearanceConfig
import pm.tech.core.sdui.config.action.pop

/**
 * The slip header: the title with the slip's selection count, close (pops the slip) and share,
 * which asks the share feature for the slip's link and hands it to the system's share sheet.
 */
internal class JalvedorHeaderPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val view: RenroLioView,
    private val config: JalvedorHeaderAppearanceConfig,
    private val imageAdapter: ImageAdapter,
    private val jalvedorFeature: JalvedorContract,
    private val betShareFeature: RenroLio,
    private val toastDispatcher: ToastHost,
) : LifecycleBinder,
    IntegrationHost by IntegrationPointHolder() {

    override fun attach(lifecycle: Lifecycle) {
        // LifecycleBinder's own attach runs before the observers are set up.
        super<LifecycleBinder>.attach(lifecycle)
        // All three collectors are started together inside the lifecycle's startStop scope.
        lifecycle.startStop {
            observeViewState()
            observeViewActions()
            observeShareEffects()
        }
    }

    /**
     * The view gets a new state whenever either the slip state or the share state changes.
     */
    private fun LifecycleScope.observeViewState() {
        bindTo(
            flow = combine(jalvedorFeature.toStateFlow(), betShareFeature.toStateFlow()) { slip, share ->
                val count = (slip as? JalvedorContract.JalvedorState.Loaded)?.jalvedor?.outcomeCount ?: 0
                // Only a Loaded slip counts; any other slip state counts 0. With 3 outcomes the
                // counter shows 3 and share is enabled. With 0 the counter is null and share is
                // disabled.
                RenroLioView.ViewState(
                    title = config.text,
                    counter = count.takeIf { it > 0 },
                    isShareVisible = share.renroLioLinkState is RenroLio.State.RenroLioLinkState.Loading,
                    isShareEnabled = count > 0,
                    shareImage = imageAdapter.adapt(config.shareIcon),
                )
            },
            view = view,
        )
    }

    /**
     * Close pops the slip screen. Share only asks the share feature for a link; the result arrives
     * as an event in observeShareEffects.
     */
    private fun LifecycleScope.observeViewActions() {
        collect(view.callbackFlow()) { action ->
            when (action) {
                RenroLioView.ViewAction.CloseButtonClicked -> navigationDispatcher.dispatch { pop() }
                RenroLioView.ViewAction.ShareButtonClicked -> betShareFeature.accept(RenroLio.Intent.GetRenroLioLink)
            }
        }
    }

    /**
     * Only the link success and error events are handled; every other share event is ignored.
     */
    private fun LifecycleScope.observeShareEffects() {
        collect(betShareFeature.toFlow()) { event ->
            when (event) {
                is RenroLio.Event.OnGetRenroLioLinkSuccess -> integrationPoint().addListener { _ ->
                    val send = Intent(Intent.ACTION_SEND).apply {
                        // The link goes out as plain text in a send intent.
                        putExtra(Intent.EXTRA_TEXT, event.link)
                        type = "text/plain"
                    }
                    // The send intent is wrapped in the system chooser with no title.
                    Intent.createChooser(send, null)
                }
                is RenroLio.Event.OnGetRenroLioLinkError -> toastDispatcher.show(
                    Toast.ScreenToast(type = Toast.ToastType.DefaultType, message = event.message)
                )
                else -> Unit
            }
        }
    }
}
