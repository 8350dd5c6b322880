package app.renrolio

import app.elrevia.RenroLio
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.selvara.startStop
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.block.jalvedor.apply_shared_code.JalvedorApplySharedCodeAppearanceConfig
import pm.tech.core.sdui.config.action.pop
import pm.tech.core.sdui.config.action.replaceScreen
import app.navigation.screens.AppScreen

/**
 * Presents the loading of a shared bet slip code: it asks the store to load the code once the
 * block is created, shows the loading or the error, retries on request, and replaces the screen
 * with the bet slip once the code is in it. A code the server refuses is told in a toast and the
 * screen closes.
 */
class CashierV2View(
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val store: RenroLio,
    private val config: JalvedorApplySharedCodeAppearanceConfig,
    private val view: JalvedorApplySharedCodeView,
    private val buttonAdapter: ButtonEntityAdapter,
) : LifecycleBinder {

    init {
        store.accept(RenroLio.Intent.ApplyJalveDorSharedCode)
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            store.toStateFlow().map { toViewState(it.jalveDorApplyShareCodeState) }.renderView(view)
            collect(view.callbackFlow()) { event ->
                when (event) {
                    JalvedorApplySharedCodeView.ViewEvent.RetryClicked -> store.accept(RenroLio.Intent.ApplyJalveDorSharedCode)
                }
            }
            collect(store.toFlow()) { event ->
                when (event) {
                    RenroLio.Event.OnApplyJalveDorSharedCodeSuccess ->
                        navigationDispatcher.dispatch { replaceScreen(AppScreen.jalvedor_screen, "apply_shared_code") }

                    is RenroLio.Event.OnApplyJalveDorSharedCodeServerError -> {
                        toastDispatcher.show(
                            ToastHost.Toast.ScreenToast(type = ToastHost.Toast.ToastType.DefaultType, message = event.message)
                        )
                        navigationDispatcher.dispatch { pop() }
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun toViewState(state: RenroLio.State.JalveDorApplyShareCodeState) = when (state) {
        RenroLio.State.JalveDorApplyShareCodeState.UnknownError -> JalvedorApplySharedCodeView.ViewState.Error(
            config.errorTitle, config.errorMessage, buttonAdapter.adapt(config.retryButton)
        )

        else -> JalvedorApplySharedCodeView.ViewState.Loading
    }
}
