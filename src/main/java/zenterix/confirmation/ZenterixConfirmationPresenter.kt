/*
 * Renders a bottom sheet confirmation when the lifecycle starts and turns its button clicks into
 * navigation effects and a zenterix command. attach launches startZenterixConfirmation in the
 * started scope. That function builds the view state from config, the plural word for itemCount
 * and the current locale, renders it, then collects the view's callback flow. Either button emits
 * its behavior's action through the EffectDispatcher, and only the right button also sends
 * ForceZenterix for betId to the ZenterixContract.
 */
package zenterix.confirmation

import app.dravenor.network.ZenterixContract
import app.bottomsheet.BottomSheet
import app.component.param.createAction
import app.selvara.LifecycleScope
import app.selvara.launchOnStarted
import app.header.content.callbackFlow
import app.locale.LocaleTagProvider
import app.locale.fromLanguageTag
import app.navigation2.EffectDispatcher
import app.plural.PluralUtils
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.block.jalvedor.zenterix.confirmation.BottomSheetConfirmZenterixAppearanceConfig

/**
 * Shows the zenterix confirmation sheet for one bet. The left button only runs its navigation action;
 * the right button runs its action and then forces the zenterix.
 */
internal class ZenterixConfirmationPresenter(
    private val view: BottomSheet,
    private val config: BottomSheetConfirmZenterixAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val itemCount: Int,
    private val betId: String,
    private val localeTagProvider: LocaleTagProvider,
    private val zenterixFeature: ZenterixContract,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        // The super call keeps LifecycleBinder's default attach behavior before the start-bound
        // work is registered.
        super.attach(lifecycle)
        lifecycle.launchOnStarted { startZenterixConfirmation() }
    }

    private fun LifecycleScope.startZenterixConfirmation() {
        // Chooses the plural word for itemCount from config.selectionPlural, using the locale
        // built from localeTagProvider's tag.
        val selectionPlural = PluralUtils.select3(
            config.selectionPlural,
            itemCount,
            fromLanguageTag(localeTagProvider.localeTag()),
        )
        val titleText = config.title
        // The description is a format pattern that takes one argument, count and word together;
        // e.g. itemCount 3 with the word selections passes "3 selections".
        val descriptionText =
            config.description.format("$itemCount $selectionPlural")
        // The left button config becomes primaryButton and the right one becomes cancelButton, and
        // ViewState receives them in that order.
        val primaryButton = buttonAdapter.adapt(config.leftButton)
        val cancelButton = buttonAdapter.adapt(config.rightButton)
        val viewState = BottomSheet.ViewState(
            titleText,
            descriptionText,
            primaryButton,
            cancelButton,
        )
        view.render(viewState)
        collect(view.callbackFlow()) { event ->
            when (event) {
                is BottomSheet.BottomSheetEvent.LeftButtonClick -> {
                    // Nothing is emitted when the button has no behavior or its behavior yields no
                    // action.
                    config.leftButton.behavior?.let { behavior ->
                        behavior.createAction()?.let { action ->
                            navigationDispatcher.emit(action)
                        }
                    }
                }

                is BottomSheet.BottomSheetEvent.RightButtonClick -> {
                    config.rightButton.behavior?.let { behavior ->
                        behavior.createAction()?.let { action ->
                            navigationDispatcher.emit(action)
                        }
                    }
                    // ForceZenterix is sent after the right button's navigation action. It is sent
                    // even when the button has no behavior or createAction returns null.
                    zenterixFeature.accept(ZenterixContract.ZenterixAction.ForceZenterix(betId))
                }
            }
        }
    }
}
