/*
 * Builds a phone sign-up state machine from a factory-made feature that wires together an initial
 * state, a reducer, an actor and a bonus initializer. The initial state holds one validated entry
 * per configured field, and its bonus starts as UnAvailable. User intents reach SignUpActor, which
 * validates field edits, toggles age consent and submits the form. The actor's Msg values are
 * applied to SignUpState by Reducer, and its results go out as SignUpResult news. Separately,
 * BonusInitializer emits an InitBonus action and then one ChoiceBonus per bonus-flow emission, and
 * the actor turns each into a SelectBonus message.
 */
package pm.tech.block.signup_phone_v4

import app.account.AccountInfoManager
import analytics.attribution.ParamSource
import app.account.balance.BalanceManager
import app.jalvedor.ownership.JalvedorTransfer
import bonus.featureBonusState
import bonus.findNnBonus
import bonus.notFoundBonusState
import app.auth.errors.AuthErrorTranslator
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.block.signup_phone_v4.AuthDataField.StringFieldValue
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpAction
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpResult
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import app.signup.bonus.BonusFlowProvider
import pm.tech.block.signup_phone_v4.SignUpFieldsValidator
import kotlin.coroutines.CoroutineContext

/**
 * Holds the dependencies shared by every feature this block creates; the inner classes read them
 * directly, and bonusConfig may be null.
 */
public class SignUpPhoneV4Block(
    private val featureFactory: FeatureFactory,
    private val formApiAuthenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
    private val accountInfoManager: AccountInfoManager,
    private val balanceManager: BalanceManager,
    private val jalvedorTransfer: JalvedorTransfer,
    private val attributeManager: ParamSource,
    private val bonusChoiceResultRelayObserver: BonusFlowProvider,
    private val validator: SignUpFieldsValidator,
    private val bonusConfig: SignUpPhoneV4AppearanceConfig.BonusConfig?,
) {

    /**
     * Each call builds a new, independent feature; the default context pairs Main.immediate with a
     * fresh SupervisorJob per call, and the same context is handed to both the actor and the bonus
     * initializer.
     */
    public fun createFeature(
        ageConsentAccepted: Boolean,
        fields: List<SignUpPhoneV4AppearanceConfig.AuthField>,
        params: SignUpBonusParams? = null,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
        startImmediately: Boolean = true,
    ): SignUpPhoneFeature = SignUpFeatureImpl(
        fields = fields,
        ageConsentAccepted = ageConsentAccepted,
        context = mainContext,
        params = params,
        startImmediately = startImmediately
    )

    /**
     * All Feature members are delegated to the factory-made instance. Fields are keyed by id, so
     * with duplicate ids associateBy keeps only the last. Each field starts from validate(id, "",
     * ""), and prefix is set only for FieldConfig.Masked configs, otherwise null.
     */
    private inner class SignUpFeatureImpl(
        fields: List<SignUpPhoneV4AppearanceConfig.AuthField>,
        ageConsentAccepted: Boolean,
        context: CoroutineContext,
        params: SignUpBonusParams?,
        startImmediately: Boolean,
    ) : SignUpPhoneFeature, Feature<SignUpPhoneFeature.SignUpAction, SignUpPhoneFeature.SignUpState, SignUpPhoneFeature.SignUpResult> by featureFactory.create(
        name = "SignUpPhoneV4Feature",
        initialState = SignUpState(
            fields = fields.associateBy(
                keySelector = { it.id },
                valueTransform = { authField ->
                    AuthDataField(
                        id = authField.id,
                        isRequired = authField.isRequired,
                        fieldValue = StringFieldValue(
                            data = validator.validate(
                                fieldId = authField.id,
                                oldValue = "",
                                newValue = ""
                            )
                        ),
                        prefix = authField.fieldConfig.let { (it as? FieldConfig.Masked)?.maskConfig }?.prefix
                    )
                }
            ),
            bonusState = SignUpState.SignUpBonusState.UnAvailable,
            ageConsentAccepted = ageConsentAccepted,
        ),
        reducer = Reducer(),
        actor = SignUpActor(context),
        initializer = BonusInitializer(
            params = params,
            mainContext = context
        ),
        startImmediately = startImmediately
    )

    private inner class SignUpActor(
        context: CoroutineContext,
    ) : CallbackExecutor<SignUpAction, Action, SignUpState, Msg, SignUpResult>(context) {

        // Turns user intents into messages or work; getState is read at call time, so each branch
        // sees the latest reduced state.
        override fun onIntent(intent: SignUpAction, getState: () -> SignUpState) {
            when (intent) {
                is SignUpAction.ChangeTextField -> {
                    updateField(getState, intent.fieldId, intent.value)
                }

                is SignUpAction.AgeConsentChanged -> {
                    sendMessage(Msg.AgeConsentChanged(intent.accepted))
                }

                SignUpAction.SignupClicked -> {
                    // The form is submitted from a snapshot taken at click time, so edits made
                    // while the request runs are not part of it.
                    submitForm(getState())
                }
            }
        }

        // Handles only the actions emitted by BonusInitializer.
        override fun onAction(action: Action, getState: () -> SignUpState) {
            when (action) {
                is Action.InitBonus -> initBonus(action.selectedBonus)
                is Action.ChoiceBonus -> {
                    // A later choice from the bonus flow falls back to notFoundBonusState, without
                    // the default-bonus lookup that initBonus performs.
                    sendMessage(
                        Msg.SelectBonus(
                            bonus = action.params.featureBonusState(config = bonusConfig, retExpr = {
                                notFoundBonusState
                            })
                        )
                    )
                }
            }
        }

        // params may be null. The fallback takes defaultNNBonus's nnId and passes it to
        // findNnBonus, and it yields notFoundBonusState when defaultNNBonus, its nnId or the
        // lookup result is null.
        private fun initBonus(params: SignUpBonusParams?) {
            sendMessage(
                message = Msg.SelectBonus(
                    bonus = params.featureBonusState(config = bonusConfig, retExpr = {
                        defaultNNBonus?.nnId
                            ?.let { nnId -> findNnBonus(nnId) }
                            ?: notFoundBonusState
                    })
                )
            )
        }

        // An id absent from the state is ignored with no message. The validator gets the raw value
        // as oldValue and the prefixed, trimmed text as newValue: with prefix "+7" and value "900
        // ", newValue is "+7900"; a null prefix adds nothing.
        private fun updateField(getState: () -> SignUpState, fieldId: AuthFieldId, value: String) {
            val currentState = getState.invoke()
            val currentField = currentState.fields[fieldId] ?: return
            sendMessage(
                message = Msg.OnFieldChanged(
                    field = currentField.copy(
                        fieldValue = StringFieldValue(
                            data = validator.validate(
                                fieldId = fieldId,
                                oldValue = value,
                                newValue = (currentField.prefix.orEmpty() + value).trim(),
                            )
                        )
                    )
                ),
            )
        }

        // Loading is switched on synchronously before either branch starts, and each branch
        // switches it off inside its own coroutine.
        private fun submitForm(state: SignUpState) {
            sendMessage(Msg.ChangeLoading(true))

            val dataToCheck = state.fields.map { (id, value) ->
                id.value to value.fieldValue.data.value
            }.toMap()

            // The forbidden check sees the same id-to-text map that would be sent, built from each
            // field's validated data.
            if (validator.isForbidden(dataToCheck)) {
                // Forbidden input is answered with a generic error after a short delay
                scope.launch {
                    // Loading stays true for the whole 1500 ms wait, and no network call is made
                    // on this path.
                    delay(1500L)
                    postNews(
                        news = SignUpResult.UserSignUpError(
                            message = networkErrorMapper.translateError(
                                NetworkError.UnexpectedError(RuntimeException("Something went wrong"))
                            ),
                            analyticsPayload = null,
                        )
                    )
                    sendMessage(message = Msg.ChangeLoading(false))
                }
            } else {
                scope.launch {
                    // Only indexed bonuses are sent; EmptyBonus and UnAvailable both send no
                    // bonus.
                    val signUpBonus = when (val bonusState = state.bonusState) {
                        is SignUpState.SignUpBonusState.IndexedBonus.NNBonus ->
                            AuthApi.Bonus.NnBonus(id = bonusState.nnId)
                        is SignUpState.SignUpBonusState.IndexedBonus.PromoCodeBonus ->
                            AuthApi.Bonus.PromoBonus(code = bonusState.promoCode)
                        SignUpState.SignUpBonusState.EmptyBonus, SignUpState.SignUpBonusState.UnAvailable -> null
                    }
                    val values = state.fields.map { (fieldId, value) ->
                        fieldId.value to value.fieldValue.data.value
                    }.toMap()
                    // Suspends until the sign-up call returns, passing the field map, the consent
                    // flag, the mapped bonus and attributeManager.key in that order.
                    formApiAuthenticator.signUp(
                        values,
                        state.ageConsentAccepted,
                        signUpBonus,
                        attributeManager.key,
                    ).also { response ->
                        when (response) {
                            is MwResult.ErrorResult -> {
                                // The translated text is shown to the user, while the raw error
                                // travels on as the analytics payload.
                                val error = response.result
                                postNews(
                                    news = SignUpResult.UserSignUpError(
                                        message = networkErrorMapper.translateError(error),
                                        analyticsPayload = error,
                                    )
                                )
                            }

                            is MwResult.SuccessResult -> {
                                // Suspends until the account flow emits info with a non-null
                                // number; null emissions are skipped. Until then, loading stays
                                // true and no news is posted.
                                val number = accountInfoManager.accountInfoFlow()
                                    .mapNotNull { it?.number }
                                    .first()
                                // The balance refresh runs in a child coroutine, so UserSignedUp
                                // does not wait for it.
                                launch {
                                    balanceManager.refresh()
                                }
                                // A failed jalvedor transfer is swallowed so that it never blocks
                                // the signed-up result.
                                kotlin.runCatching {
                                    jalvedorTransfer.transfer()
                                }
                                // The account number obtained above is reported as the new user's
                                // id.
                                postNews(news = SignUpResult.UserSignedUp(userId = number))
                            }
                        }
                    }
                    // Runs after either result branch finishes; on success, that is after the
                    // number has arrived and the transfer call has returned.
                    sendMessage(Msg.ChangeLoading(false))
                }
            }
        }
    }

    /**
     * Pure state transitions with no side effects; every Msg subtype maps to a copy of the state
     * or to the same instance.
     */
    private inner class Reducer : app.feature.state.Reducer<SignUpState, Msg> {
        override fun SignUpState.reduce(msg: Msg): SignUpState {
            return when (msg) {
                is Msg.AgeConsentChanged -> {
                    copy(ageConsentAccepted = msg.accepted)
                }

                is Msg.ChangeLoading -> {
                    copy(
                        loading = msg.isLoading
                    )
                }

                is Msg.OnFieldChanged -> {
                    // Data-class equality lets an unchanged field return the same state instance.
                    // Otherwise the field is written into a copied map, which would also add an id
                    // missing from the state.
                    if (fields[msg.field.id] != msg.field) {
                        val mutableFields =
                            fields.toMutableMap().apply { this[msg.field.id] = msg.field }
                        copy(
                            fields = mutableFields,
                        )
                    } else {
                        this
                    }
                }

                is Msg.SelectBonus -> {
                    // Replaces the whole bonus state, so the last SelectBonus wins whether it came
                    // from InitBonus or ChoiceBonus.
                    copy(
                        bonusState = msg.bonus
                    )
                }
            }
        }
    }

    private inner class BonusInitializer(
        private val params: SignUpBonusParams?,
        mainContext: CoroutineContext,
    ) : ScopedRelayHolder<Action>(mainContext) {

        /**
         * Sends InitBonus before it starts collecting, so the initial bonus action is emitted
         * ahead of any choice from the flow.
         */
        override fun invoke() {
            sendInitBonus()
            observeBonusChoices()
        }

        private fun sendInitBonus() {
            send(action = Action.InitBonus(selectedBonus = params))
        }

        private fun observeBonusChoices() {
            scope.launch {
                // Collection lasts as long as the initializer's scope. Each emission is cast to
                // SignUpBonusParams and forwarded as a ChoiceBonus.
                bonusChoiceResultRelayObserver.bonusFlow.collect { value ->
                    send(action = Action.ChoiceBonus(params = value as SignUpBonusParams))
                }
            }
        }
    }

    /**
     * Reducer inputs, produced only by SignUpActor.
     */
    public sealed class Msg {
        public data class OnFieldChanged(
            val field: AuthDataField,
        ) : Msg()

        public data class SelectBonus(
            val bonus: SignUpState.SignUpBonusState,
        ) : Msg()

        public data class AgeConsentChanged(
            val accepted: Boolean,
        ) : Msg()

        public data class ChangeLoading(
            val isLoading: Boolean,
        ) : Msg()
    }

    /**
     * Initializer outputs, consumed by SignUpActor.onAction.
     */
    public sealed class Action {

        public data class InitBonus(
            val selectedBonus: SignUpBonusParams?,
        ) : Action()

        public data class ChoiceBonus(
            val params: SignUpBonusParams,
        ) : Action()
    }
}
