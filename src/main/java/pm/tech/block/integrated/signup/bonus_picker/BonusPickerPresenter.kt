/*
 * Maps the feature's bonus selection to view states by matching it against the configured bonuses,
 * and turns the view's intent into navigation to the bonus picker screen. Both collectors are
 * registered inside startStop when the presenter attaches. State flows from the feature through
 * the Config mapping to the view, and view intents flow out through the EffectDispatcher.
 */
package pm.tech.block.integrated.signup.bonus_picker

import flags.state.LifecycleBinder
import bonus.BonusSelection
import events.callbackFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.feature.state.toStateFlow
import app.image.ImageAdapter
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.block.integrated.signup_common.BaseBonusItem
import pm.tech.core.sdui.config.action.presentScreen
import app.navigation.screens.AppScreen

/**
 * All fields are fixed, so each view state comes only from the latest feature state plus the
 * config.
 */
internal class BonusPickerPresenter(
    private val feature: BonusPickerFeature,
    private val view: BonusPickerContract,
    private val config: BonusPickerAppearanceConfig.Config,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            collectState()
            collectViewEvents()
        }
    }

    private fun LifecycleScope.collectState() {
        // A selection without a matching configured bonus produces no view state
        feature.toStateFlow().mapNotNull { state ->
            if (!config.showCalveVel) {
                // When showCalveVel is false, every feature state maps to Empty whatever the
                // selection is.
                BonusPickerContract.BonusPickerViewState.BonusPickerViewStateEmpty
            } else {
                // The chevron appears only when there is more than one configured bonus of any
                // type; for example, a size of 1 gives false and a size of 2 gives true.
                val showChevron = config.availableBonuses.size > 1
                when (val selection = state.selection) {
                    // None takes its title and icon from the separate noBonusItem rather than from
                    // availableBonuses, and it has no description.
                    BonusSelection.None -> {
                        BonusPickerContract.BonusPickerViewState.BonusPickerViewStateContent(
                            title = config.noBonusItem.title,
                            description = null,
                            leadingIcon = imageAdapter.adapt(config.noBonusItem.icon),
                            displayChevron = showChevron
                        )
                    }

                    is BonusSelection.Regtel -> {
                        // Only RegtelBonusItem entries are searched, and the first one with an
                        // equal nnBonus wins, so later duplicates are ignored.
                        val regtelBonus = config.availableBonuses
                            .filterIsInstance<BaseBonusItem.RegtelBonusItem>()
                            .firstOrNull { it.nnBonus == selection.nnBonus }

                        if (regtelBonus == null) {
                            null
                        } else {
                            BonusPickerContract.BonusPickerViewState.BonusPickerViewStateContent(
                                title = regtelBonus.title,
                                description = null,
                                leadingIcon = imageAdapter.adapt(regtelBonus.icon),
                                displayChevron = showChevron
                            )
                        }
                    }

                    is BonusSelection.Promo -> {
                        // Any PromoCodeItem matches without comparing codes, and the first one
                        // found supplies the description and icon.
                        val promoBonus = config.availableBonuses.find { it is BaseBonusItem.PromoCodeItem }
                        if (promoBonus == null) {
                            null
                        } else {
                            // A selection with code "ABC" yields the title "ABC", with the
                            // configured promo item's title as the description.
                            BonusPickerContract.BonusPickerViewState.BonusPickerViewStateContent(
                                title = selection.code,
                                description = promoBonus.title,
                                leadingIcon = imageAdapter.adapt(promoBonus.icon),
                                displayChevron = showChevron
                            )
                        }
                    }
                }
            }
        }.collectWith(view)
    }

    private fun LifecycleScope.collectViewEvents() {
        collect(view.callbackFlow) {
            when (it) {
                // This is the only intent handled, and it asks the dispatcher to present the
                // sign-up bonuses picker screen.
                BonusPickerContract.BonusPickerIntent.BonusPickerIntentNone -> navigationDispatcher.dispatch {
                    presentScreen(AppScreen.sign_up_bonuses_picker_screen)
                }
            }
        }
    }
}
