/*
 * Keeps the bonus chosen for a sign-up form and mirrors it to the bonus picker. The feature starts
 * from the config's predefined bonus. The bootstrapper then collects the shared bonus flow and
 * turns each granted bonus into a BonusSelection, which the executor passes on unchanged as a
 * message and the reducer stores as the new state. Every state the factory's subscription sees is
 * published through the relay together with the offered list.
 */
package pm.tech.block.integrated.signup.bonus_picker

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.signup.bonus.BonusFlowProvider
import bonus.BonusSelection
import bonus.picker.BonusPickerInfo
import bonus.picker.BonusPickerRelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.integrated.signup_common.BaseBonusItem
import pm.tech.block.signup_common.SignUpBonusParams
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

/**
 * The bonus picked for a sign-up form: it starts at the config's predefined bonus and then follows
 * each bonus the bonus picker grants.
 */
interface BonusPickerFeature : Feature<Nothing, BonusPickerFeature.State, Nothing> {
    data class State(val selection: BonusSelection)
}

/**
 * Builds the bonus row's feature over the bonus flow that the sign-up forms read as well; each
 * pick is published with the offered bonuses (no bonus first) for the bonus selector.
 */
internal class BonusPickerFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val bonusFlowProvider: BonusFlowProvider,
    private val relay: BonusPickerRelay,
) {
    fun create(
        config: BonusPickerAppearanceConfig.Config,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
    ): BonusPickerFeature = FeatureImpl(config, mainContext).apply {
        // Each received state is published; listOf(noBonusItem) + availableBonuses puts the
        // no-bonus item at index 0, so with two offered bonuses the selector gets three items.
        subscribe { state ->
            relay.publish(
                BonusPickerInfo(
                    availableBonuses = listOf(config.noBonusItem) + config.availableBonuses,
                    selectorApplyButtonText = config.selectorApplyButtonText,
                    selectorHeaderText = config.selectorHeaderText,
                    selectedBonus = state.selection,
                )
            )
        }
    }

    /** The predefined bonus is an index into the offered bonuses; only an NN bonus is preselected. */
    private fun BonusPickerAppearanceConfig.Config.initialSelection(): BonusSelection =
        (predefinedBonusId?.let(availableBonuses::getOrNull) as? BaseBonusItem.RegtelBonusItem)
            ?.let { BonusSelection.Regtel(it.nnBonus) }
            ?: BonusSelection.None

    /**
     * The initial state comes from initialSelection. With predefinedBonusId 1 and availableBonuses
     * [regtel A, promoCode], index 1 is the promo item, so the form starts at BonusSelection.None.
     * A null or out-of-range index also gives None.
     */
    private inner class FeatureImpl(
        config: BonusPickerAppearanceConfig.Config,
        context: CoroutineContext,
    ) : BonusPickerFeature, Feature<Nothing, BonusPickerFeature.State, Nothing> by featureFactory.create(
        name = "BonusPickerFeature",
        initialState = BonusPickerFeature.State(config.initialSelection()),
        bootstrapper = GrantedBonuses(context),
        executor = Executor(context),
        reducer = SelectionReducer,
    )

    private inner class GrantedBonuses(context: CoroutineContext) : ScopedRelayHolder<BonusSelection>(context) {
        override fun invoke() {
            scope.launch {
                // Maps each granted bonus to a selection: an NN bonus by its nnId, a promo code by
                // its code, and Empty to None.
                bonusFlowProvider.bonusFlow.collect { params ->
                    send(
                        when (val granted = params as SignUpBonusParams) {
                            is SignUpBonusParams.NNBonus -> BonusSelection.Regtel(granted.nnId)
                            is SignUpBonusParams.PromoCodeBonus -> BonusSelection.PromoCode(granted.promoCode)
                            SignUpBonusParams.Empty -> BonusSelection.None
                        }
                    )
                }
            }
        }
    }

    private class Executor(context: CoroutineContext) :
        CallbackExecutor<Nothing, BonusSelection, BonusPickerFeature.State, BonusSelection, Nothing>(context) {
        /**
         * Forwards each action as a message untouched, without reading the state.
         */
        override fun onAction(action: BonusSelection, getState: () -> BonusPickerFeature.State) = sendMessage(action)
    }

    private object SelectionReducer : Reducer<BonusPickerFeature.State, BonusSelection> {
        /**
         * The last message wins; a repeated selection gives an equal state.
         */
        override fun BonusPickerFeature.State.reduce(msg: BonusSelection) = copy(selection = msg)
    }
}
