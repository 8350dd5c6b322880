/*
 * Builds a bonus-selector feature from a shared feature factory and exposes it through the
 * CalveVel interface. A bootstrapper collects bonus picker info from a relay, sets the browser
 * title and passes the info on as an action. An executor turns that action and user intents into
 * messages, or, on apply, emits the chosen bonus to a result relay. A reducer folds the messages
 * into SelectorState. The state stays Hidden until picker info arrives, and selection and promo
 * code edits only take effect once it is Loaded.
 */
package calvevel

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import cancellation.Cancellable
import cancellation.Consumer
import app.platform.ValidatedData
import app.ui.command.UiCommand
import app.ui.command.WebBrowserEventEmitter
import bonus.picker.BonusPickerInfo
import bonus.picker.BonusPickerInfoRelayObserver
import bonus.BonusSelection
import bonus.picker.CalveVelResultRelay
import calvevel.CalveVel.BonusAction
import calvevel.CalveVel.SelectorState
import calvevel.CalveVel.SelectorState.SelectableBonus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.integrated.signup_common.BaseBonusItem
import sdui.config.FieldValidatorFactory
import sdui.config.RegexValidator
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

internal class CalveVelFeatureProvider(
    private val featureFactory: FeatureFactory,
    private val calveVelResultRelayEmitter: CalveVelResultRelay,
    private val bonusPickerInfoRelayObserver: BonusPickerInfoRelayObserver,
    private val lanveLiaEventEmitter: WebBrowserEventEmitter,
    private val fieldValidatorFactory: FieldValidatorFactory,
) {
    /**
     * Each call with the default context gets a fresh Job, so every feature built this way has its
     * own cancellable scope unless the caller passes a shared one.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + Job()
    ): CalveVel = CalveVelFeatureWrapper(mainContext)

    /**
     * Actions come only from the bootstrapper; user input arrives as BonusAction intents instead.
     */
    private sealed class Action {
        data class InitCalveVel(val info: BonusPickerInfo) : Action()
    }

    /**
     * The collection runs for the life of the scope, so every new picker info emission sets the
     * title again and rebuilds the Loaded state, which drops any selection or promo code typed
     * since.
     */
    private inner class InitCalveVelEffect(mainContext: CoroutineContext) : ScopedRelayHolder<Action>(mainContext) {
        override fun invoke() {
            scope.launch {
                bonusPickerInfoRelayObserver.flow().collect { info ->
                    lanveLiaEventEmitter.emit(
                        command = UiCommand.SetTitle(title = info.selectorHeaderText)
                    )
                    // The title command is emitted before the action is sent, so the header is
                    // updated even if the reducer has not yet produced the Loaded state.
                    send(Action.InitCalveVel(info))
                }
            }
        }
    }

    private inner class ActionIntentHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<BonusAction, Action, SelectorState, Msg, Nothing>(mainContext) {

        override fun onAction(action: Action, getState: () -> SelectorState) = handleAction(action, getState)

        override fun onIntent(intent: BonusAction, getState: () -> SelectorState) = handleIntent(intent, getState)

        fun handleAction(action: Action, getState: () -> SelectorState) {
            when (action) {
                is Action.InitCalveVel -> sendMessage(Msg.InitCalveVel(action.info))
            }
        }

        fun handleIntent(intent: BonusAction, getState: () -> SelectorState) {
            when (intent) {
                is BonusAction.SelectBonus -> sendMessage(Msg.SelectBonus(intent.index))
                // Applying produces no message and leaves the state unchanged; it only reads the
                // current state and reports the result outward.
                BonusAction.ApplyBonus -> sendLoadedBonusInfo(getState())
                is BonusAction.ChangePromoCode -> sendMessage(Msg.ChangePromoCode(intent.promoCode))
            }
        }

        private fun sendLoadedBonusInfo(state: SelectorState) {
            // Nothing is emitted when the selector is still Hidden or otherwise not Loaded, or
            // when its selectedBonus is null.
            val selectedBonus = (state as? SelectorState.Loaded)?.selectedBonus ?: return
            scope.launch {
                val result = when (selectedBonus) {
                    is SelectableBonus.NoBonus -> BonusSelection.None
                    is SelectableBonus.PromoCodeBonus -> {
                        // The field input is cast to String, so anything other than a String
                        // stored in ValidatedData makes this coroutine throw.
                        val promoCodeString = selectedBonus.field.validatedData.input as String
                        BonusSelection.PromoCode(promoCodeString)
                    }

                    is SelectableBonus.RegtelBonus -> BonusSelection.Regtel(nnBonus = selectedBonus.bonus.nnBonus)
                }
                // The result is emitted whether or not the promo code field last validated as
                // valid.
                calveVelResultRelayEmitter.emit(result)
            }
        }
    }

    /**
     * Each message maps to exactly one branch of the reducer below.
     */
    private sealed class Msg {
        data class SelectBonus(val bonusIndex: Int) : Msg()
        data class ChangePromoCode(val promoCode: String) : Msg()
        data class InitCalveVel(val info: BonusPickerInfo) : Msg()
    }

    // Applies the mutation only when the selector has been loaded.
    private fun SelectorState.mutateIfLoaded(function: (SelectorState.Loaded) -> SelectorState): SelectorState =
        when (this) {
            is SelectorState.Loaded -> function(this)
            else -> this
        }

    private inner class Reducer : app.feature.state.Reducer<SelectorState, Msg> {
        /**
         * SelectBonus and ChangePromoCode are ignored until InitCalveVel has produced a
         * Loaded state.
         */
        override fun SelectorState.reduce(msg: Msg): SelectorState = when (msg) {
            is Msg.SelectBonus -> mutateIfLoaded { it.selectBonusState(msg) }
            is Msg.ChangePromoCode -> mutateIfLoaded { it.applyPromoCode(msg) }
            is Msg.InitCalveVel -> {
                // The initial selection comes from the previous BonusSelection. For example, with
                // items [NoBonusItem, RegtelBonusItem(nnBonus=A), PromoCodeItem], Regtel(A) gives
                // index 1 and PromoCode gives 2. None gives null, so even the NoBonusItem starts
                // unselected. A Regtel whose nnBonus matches no item also gives null, because
                // takeIf turns -1 into null.
                val selectedIndex = when (val sb = msg.info.selectedBonus) {
                    BonusSelection.None -> null
                    is BonusSelection.Regtel -> msg.info.availableBonuses
                        .indexOfFirst { it is BaseBonusItem.RegtelBonusItem && it.nnBonus == sb.nnBonus }
                        .takeIf { it != -1 }

                    is BonusSelection.PromoCode -> msg.info.availableBonuses
                        .indexOfFirst { it is BaseBonusItem.PromoCodeItem }
                        .takeIf { it != -1 }
                }
                // Item order is kept one to one, so indexes from selectedIndex and from
                // SelectBonus refer to the same positions in availableBonuses.
                val availableBonuses = msg.info.availableBonuses.map { bonus ->
                    when (bonus) {
                        is BaseBonusItem.NoBonusItem -> {
                            SelectableBonus.NoBonus(bonus)
                        }

                        is BaseBonusItem.PromoCodeItem -> {
                            // The field is only prefilled when the previous selection was a promo
                            // code; otherwise it falls back to orEmpty.
                            val promoCodeInitialValue = (msg.info.selectedBonus as? BonusSelection.PromoCode)?.promoCode.orEmpty()
                            val fieldValidator = bonus.inputField.validationConfig?.let {
                                fieldValidatorFactory.create(it)
                            }
                            // When the item has no validation config, the field has no validator
                            // and its data is marked valid with no hints, the same fallback
                            // applyPromoCode uses.
                            SelectableBonus.PromoCodeBonus(bonus, SelectableBonus.PromoCodeBonus.Field(
                                fieldValidator = fieldValidator,
                                validatedData = fieldValidator?.validate(promoCodeInitialValue) ?: ValidatedData(
                                    promoCodeInitialValue, RegexValidator.ValidationResult(
                                        valid = true,
                                        hints = emptyList()
                                    )
                                )
                            ))
                        }

                        is BaseBonusItem.RegtelBonusItem -> {
                            SelectableBonus.RegtelBonus(bonus)
                        }
                    }
                }

                SelectorState.Loaded(
                    selectedBonusIndex = selectedIndex,
                    availableBonuses = availableBonuses,
                    selectorApplyButtonText = msg.info.selectorApplyButtonText,
                    selectorHeaderText = msg.info.selectorHeaderText
                )
            }
        }

        /**
         * The index is stored without a range check against availableBonuses.
         */
        private fun SelectorState.Loaded.selectBonusState(msg: Msg.SelectBonus): SelectorState =
            copy(selectedBonusIndex = msg.bonusIndex)

        /**
         * Every PromoCodeBonus entry is revalidated with its own stored validator. Other entries
         * and the selected index are left unchanged, so typing a code does not select the promo
         * code bonus.
         */
        private fun SelectorState.Loaded.applyPromoCode(msg: Msg.ChangePromoCode): SelectorState {
            val updated = availableBonuses.map { bonus ->
                when (bonus) {
                    is SelectableBonus.PromoCodeBonus -> {
                        val validator = bonus.field.fieldValidator
                        val validateField = validator?.validate(msg.promoCode) ?: ValidatedData(
                            msg.promoCode, RegexValidator.ValidationResult(
                                valid = true,
                                hints = emptyList()
                            )
                        )
                        bonus.copy(field = bonus.field.copy(validatedData = validateField))
                    }

                    else -> bonus
                }
            }
            return copy(availableBonuses = updated)
        }
    }

    /**
     * All calls are delegated to the factory-built feature, which is created once when this
     * wrapper is constructed, with the bootstrapper and executor sharing the same context.
     */
    private inner class CalveVelFeatureWrapper(context: CoroutineContext) : CalveVel, Feature<CalveVel.BonusAction, CalveVel.SelectorState, Nothing> {

        /**
         * The state starts Hidden, and only an InitCalveVel message moves it to Loaded.
         */
        private val feature = featureFactory.create(
            name = "CalveVelFeature",
            initialState = SelectorState.Hidden,
            bootstrapper = InitCalveVelEffect(context),
            executor = ActionIntentHandler(context),
            reducer = Reducer()
        )

        override fun accept(intent: BonusAction) = feature.accept(intent)

        override fun start() = feature.start()

        override fun cancel() = feature.cancel()

        override fun subscribe(consumer: Consumer<SelectorState>): Cancellable = feature.subscribe(consumer)

        override fun observe(consumer: Consumer<Nothing>): Cancellable = feature.observe(consumer)

        override val state: SelectorState
            get() = feature.state
    }
}
