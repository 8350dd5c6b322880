/*
 * Builds the sign-up bonuses feature as a wrapper that delegates to a generic feature made by
 * FeatureFactory. Intents pass from accept to the inner feature and then to the actor. SelectBonus
 * and ChangePromoCode become messages, which the reducer folds into a new state. ApplyBonus and
 * ClearBonus launch coroutines in the executor's scope that call grantBonus on the granter. The
 * actor and reducer are inner classes, so they share the creator's granter and validator.
 */
package pm.tech.block.signup_bonuses

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import validation.FieldValidator
import app.signup.bonus.SignUpBonusGranter
import ui.CallbackExecutor
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.signup_bonuses.SignUpBonusesFeature.BonusSelection
import pm.tech.block.signup_bonuses.SignUpBonusesFeature.FeatureState
import pm.tech.block.signup_bonuses.SignUpBonusesFeature.SignUpBonusesIntent
import pm.tech.block.signup_common.SignUpBonusParams
import kotlin.coroutines.CoroutineContext

class SignUpBonusesFeatureCreator(
    private val featureFactory: FeatureFactory,
    private val bonusChoiceResultRelayEmitter: SignUpBonusGranter,
    private val promoCodeFieldValidator: FieldValidator
) {
    /**
     * The default context creates a new SupervisorJob on each call, so each feature gets its own
     * job. A failing launched grant does not cancel its sibling coroutines.
     */
    fun create(
        selectedBonus: BonusSelection? = null,
        initialPromoCode: String = "",
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): SignUpBonusesFeature {
        return SignUpBonusesFeatureImpl(this, selectedBonus, initialPromoCode, mainContext)
    }

    private class SignUpBonusesFeatureImpl(
        creator: SignUpBonusesFeatureCreator,
        selectedBonus: BonusSelection?,
        initialPromoCode: String,
        mainContext: CoroutineContext
    ): SignUpBonusesFeature {
        private val feature: Feature<SignUpBonusesFeature.SignUpBonusesIntent, SignUpBonusesFeature.FeatureState, Nothing>

        /**
         * The starting code goes through the same validator as later edits. The field is enabled
         * only when that code is non-empty: "" gives a disabled field, and "ABC" gives an enabled
         * one.
         */
        init {
            val state = FeatureState(
                selectedBonus,
                FeatureState.Field(
                    creator.promoCodeFieldValidator.validate(initialPromoCode),
                    initialPromoCode.isNotEmpty()
                )
            )
            feature = creator.featureFactory.create(
                "SignUpBonusesFeature",
                state,
                executor = creator.SignUpBonusesActor(mainContext),
                reducer = creator.SignUpBonusesReducer()
            )
        }

        override fun accept(intent: SignUpBonusesIntent) {
            sendIntent(intent)
        }

        /**
         * Cancels the inner feature, the same as cancel() below.
         */
        fun dispose() {
            feature.cancel()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<FeatureState>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<Nothing>): Cancellable {
            return feature.observe(consumer)
        }

        private fun sendIntent(intent: SignUpBonusesIntent) {
            feature.accept(intent)
        }

        /**
         * Reads the inner feature's current state on each access, so it is never a stored copy.
         */
        override val state: FeatureState
            get() = feature.state

        override fun start() = feature.start()
    }

    private inner class SignUpBonusesActor(
        mainContext: CoroutineContext
    ): CallbackExecutor<SignUpBonusesIntent, Nothing, FeatureState, SignUpBonusesMessage, Nothing>(
            mainContext = mainContext
        ) {

        override fun onIntent(intent: SignUpBonusesIntent, getState: () -> FeatureState) {
            handleIntent(intent, getState)
        }

        private fun handleIntent(intent: SignUpBonusesIntent, getState: () -> FeatureState) {
            when(intent) {
                is SignUpBonusesIntent.SelectBonus -> sendMessage(SignUpBonusesMessage.SelectBonus(intent.bonus))
                is SignUpBonusesIntent.ChangePromoCode -> sendMessage(SignUpBonusesMessage.ChangePromoCode(intent.promoCode))
                // The state is read when ApplyBonus is handled, so the grant uses whatever
                // selection and promo code are current at that moment.
                SignUpBonusesIntent.ApplyBonus -> applyBonusSelection(getState())
                SignUpBonusesIntent.ClearBonus -> clearSelectedBonus()
            }
        }

        private fun applyBonusSelection(state: FeatureState) {
            // The selection is taken from the snapshot before launching, so the coroutine does not
            // see later state changes.
            val selectedBonus = state.selectedBonus
            scope.launch {
                // No selection grants Empty. An NN selection sends its nnId. A promo code
                // selection sends the validated field data, which is cast to String.
                when (selectedBonus) {
                    null -> bonusChoiceResultRelayEmitter.grantBonus(SignUpBonusParams.Empty)
                    is BonusSelection.NnBonusSelection -> bonusChoiceResultRelayEmitter.grantBonus(
                        SignUpBonusParams.NNBonus(selectedBonus.nnId)
                    )

                    is BonusSelection.PromoCodeBonusSelection -> bonusChoiceResultRelayEmitter.grantBonus(
                        SignUpBonusParams.PromoCodeBonus((state.promoCodeField.validatedData.data as String))
                    )
                }
            }
        }

        /**
         * Only grants Empty. The selected bonus and the promo code in state stay unchanged.
         */
        private fun clearSelectedBonus() {
            scope.launch {
                bonusChoiceResultRelayEmitter.grantBonus(SignUpBonusParams.Empty)
            }
        }
    }

    private inner class SignUpBonusesReducer: Reducer<FeatureState, SignUpBonusesMessage> {
        override fun FeatureState.reduce(
            msg: SignUpBonusesMessage
        ): FeatureState {
            return when(msg) {
                is SignUpBonusesMessage.SelectBonus -> {
                    // Picking the promo code option enables the field, and picking any NN option
                    // disables it. The typed text is kept either way, so switching back shows it
                    // again.
                    copy(
                        selectedBonus = msg.bonus,
                        promoCodeField = promoCodeField.copy(
                            enabled = msg.bonus is BonusSelection.PromoCodeBonusSelection
                        )
                    )
                }
                is SignUpBonusesMessage.ChangePromoCode -> copy(
                    promoCodeField = promoCodeField.copy(
                        validatedData = promoCodeFieldValidator.validate(msg.promoCode)
                    )
                )
            }
        }
    }

    /**
     * Only the two intents that change state have matching messages. ApplyBonus and ClearBonus
     * never reach the reducer.
     */
    private sealed class SignUpBonusesMessage {
        data class SelectBonus(val bonus: BonusSelection): SignUpBonusesMessage()

        data class ChangePromoCode(val promoCode: String): SignUpBonusesMessage()
    }
}
