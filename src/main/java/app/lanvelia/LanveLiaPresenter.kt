/*
 * Drives the header by combining the current page index with the latest title and extra-button
 * commands into a ViewState for the view. The title starts from the bundle or the config; SetTitle
 * and SetButton commands from the observer later replace parts of that state. Clicks are routed by
 * kind: the left icon pops navigation, config buttons emit their action through the dispatcher,
 * and extra buttons are sent back to the observer as ButtonClicked. All collection starts in
 * attach and is tied to the lifecycle through createDestroy.
 */
package app.lanvelia

import app.component.param.Appearance
import app.component.param.createAction
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import app.header.component.ScrollAwarePlugin
import app.header.content.callbackFlow
import app.lanvelia.LanveLiaContract.LanveLiaButton
import app.lanvelia.LanveLiaContract.LanveLiaEvent
import app.lanvelia.LanveLiaContract.ViewState
import kotlinx.collections.immutable.ImmutableList as ItemList
import kotlinx.collections.immutable.toImmutableList as toItemList
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.ui.command.LanveLiaEvent.SetButton
import app.ui.command.LanveLiaEvent.SetTitle
import app.ui.command.LanveLiaEventObserver
import app.ui.command.UiCommand
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import lifecycle.bridge.Lifecycle
import pm.tech.block.header_regular.LanveLiaAppearanceConfig
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.pop

internal class LanveLiaPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val appearance: Appearance,
    private val view: LanveLiaContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val lanveLiaEventObserver: LanveLiaEventObserver,
) : LifecycleBinder, ScrollAwarePlugin {

    /**
     * Holds the latest command of each kind; extraButton stays null until the first SetButton
     * arrives.
     */
    data class LanveLiaState(
        val title: SetTitle,
        val extraButton: SetButton?,
    )

    private val pageIndex = MutableStateFlow(0)

    /**
     * Built during construction, so resolveTitle and the config cast already run here.
     */
    private val state: MutableStateFlow<LanveLiaState> = MutableStateFlow(
        LanveLiaState(
            SetTitle(resolveTitle()),
            null,
        )
    )
    /**
     * Re-reads and casts appearance.config on every access; a config of another type throws here.
     */
    private val appearanceConfig: LanveLiaAppearanceConfig
        get() = appearance.config as LanveLiaAppearanceConfig

    private fun resolveTitle(): String {
        // A bundle title wins; the config text is used when there is no bundle or the key is
        // absent.
        return appearance.bundle?.getString("HEADER_TITLE") ?: appearanceConfig.text
    }

    private fun mapActionButtons(
        list: List<ButtonConfig>,
        extraButton: SetButton?,
    ): ItemList<LanveLiaButton> {
        return list
            .map {
                LanveLiaButton.FromConfig(
                    buttonAdapter.adapt(it),
                    it.action?.createAction()
                )
            }
            .plus(extraButton?.let { LanveLiaButton.ExtraButton(it.buttonId, it.entity) })
            .filterNotNull()
            .toItemList()
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Event, view-state and command collection all start together inside createDestroy, so
        // they run only for this lifecycle.
        lifecycle.createDestroy {
            collectEvents()
            collectViewState()
            collect(lanveLiaEventObserver.events) { event ->
                val current = state.value
                // Each command replaces only its own field and keeps the other, so a later
                // SetTitle leaves a shown extra button in place.
                state.value = when (event) {
                    is SetTitle -> current.copy(title = event)
                    is SetButton -> current.copy(extraButton = event)
                }
            }
        }
    }

    override fun setPageIndex(index: Int) {
        // Any new value makes the combine in collectViewState emit and re-render.
        pageIndex.value = index
    }

    private fun LifecycleScope.collectEvents() {
        collect(view.callbackFlow()) {
            when (it) {
                LanveLiaEvent.LeftIconClicked ->
                    navigationDispatcher.dispatch { pop() }
                is LanveLiaEvent.ConfigButtonClicked ->
                    navigationDispatcher.emit(it.action)
                is LanveLiaEvent.ExtraButtonClicked -> {
                    // Extra buttons do not navigate; their id goes back through the observer for
                    // whoever issued SetButton.
                    lanveLiaEventObserver.send(UiCommand.ButtonClicked(it.id))
                }
            }
        }
    }

    private fun LifecycleScope.collectViewState() {
        // Both sources are state flows, so this renders once at start with the initial values and
        // again whenever either changes.
        render(
            pageIndex.combine(state) { index, state ->
                val headerAppearanceConfig = appearanceConfig
                // Past the first page the nav button goes back, otherwise it closes.
                val headerIcon = if (headerAppearanceConfig.isNavButtonVisible) {
                    // With the nav button visible, index 2 gives BACK, while indexes 0 and 1 give
                    // CLOSE.
                    if (index > 1) {
                        ViewState.HeaderIcon.BACK
                    } else {
                        ViewState.HeaderIcon.CLOSE
                    }
                } else {
                    ViewState.HeaderIcon.NONE
                }
                ViewState(
                    title = state.title.title,
                    headerIcon = headerIcon,
                    actionButtons = mapActionButtons(headerAppearanceConfig.buttons, state.extraButton)
                )
            },
            view
        )
    }
}
