/*
 * Runs a phone sign-up form as a feature built by featureFactory and driven through
 * SignUpPhoneContract. InitBonusRunnable first dispatches the initial bonus and then forwards
 * every value from the bonus flow. ActionHandler turns those internal actions, and the UI intents,
 * into Messages. Reducer applies each Message to FeatureState, and phone and password are
 * re-validated on every change. A sign-up click sends one of three registration requests, chosen
 * by the bonus state. On success it waits for the account number, then posts the result as an
 * Effect, with the loading flag set around the whole call.
 */
package pm.tech.block.signup_phone_v3

import app.account.AccountInfoManager
import analytics.attribution.ParamSource
import app.auth.CredentialValidator
import app.account.balance.BalanceManager
import app.jalvedor.ownership.JalvedorTransfer
import app.signup.bonus.BonusFlowProvider
import cancellation.Cancellable
import cancellation.Consumer
import app.auth.errors.AuthErrorTranslator
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import feature.SCReducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.block.signup_phone_v3.SignUpPhoneContract.FeatureState
import pm.tech.network.MwResult
import app.signup.bonus2.BonusStateResolver
import ui.ScopedCallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

/**
 * Holds the collaborators shared by the inner classes, so each feature it creates uses the same
 * validator, bonus config and managers.
 */
class SignUpPhoneV3Feature(
    private val featureFactory: FeatureFactory,
    private val formApiAuthenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
    private val accountInfoManager: AccountInfoManager,
    private val balanceManager: BalanceManager,
    private val jalvedorTransfer: JalvedorTransfer,
    private val attributeManager: ParamSource,
    private val bonusChoiceResultRelayObserver: BonusFlowProvider,
    private val validator: CredentialValidator,
    private val bonusConfig: SignUpPhoneV3AppearanceConfig.BonusConfig
) {

    /**
     * Each call builds a new wrapper and delegate. Because the default argument is evaluated on
     * every call, each feature also gets its own fresh Job unless a context is passed in.
     */
    fun createFeature(
        isAgeConsentAccepted: Boolean,
        params: SignUpBonusParams? = null,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + Job()
    ): SignUpPhoneContract = FeatureWrapper(isAgeConsentAccepted, params, mainContext)

    private inner class FeatureWrapper(
        isAgeConsentAccepted: Boolean,
        params: SignUpBonusParams?,
        mainContext: CoroutineContext
    ) : SignUpPhoneContract, Feature<SignUpPhoneContract.Action, FeatureState, SignUpPhoneContract.Effect> {

        // The initial state holds the validator's results for empty phone and password rather than
        // raw text. The bonus stays UnAvailableBonus until InitBonus is resolved.
        private val delegate = featureFactory.create(
            "SignUpPhoneV3Feature",
            FeatureState(
                validator.validate("", ""),
                validator.validatePassword(""), bonusState = FeatureState.BonusState.UnAvailableBonus,
                isAgeConsentAccepted
            ),
            InitBonusRunnable(params, mainContext),
            ActionHandler(mainContext),
            Reducer()
        )

        // Every member of the wrapper forwards to the delegate, so the delegate alone holds the
        // state and the subscriptions.
        override fun accept(intent: SignUpPhoneContract.Action) = delegate.accept(intent)

        override val state: FeatureState get() = delegate.state

        override fun subscribe(observer: Consumer<FeatureState>): Cancellable =
            delegate.subscribe(observer)

        override fun observe(observer: Consumer<SignUpPhoneContract.Effect>): Cancellable =
            delegate.observe(observer)

        override fun start() = delegate.start()

        override fun cancel() = delegate.cancel()

    }

    /**
     * Internal actions come only from InitBonusRunnable and are kept apart from the contract's UI
     * actions.
     */
    sealed class Action {
        data class InitBonus(val selectedBonus: SignUpBonusParams?) : Action()

        data class ChoiceBonus(val params: SignUpBonusParams) : Action()
    }

    /**
     * Messages are the only input to Reducer, so every state change goes through one of these five
     * cases.
     */
    sealed class Message {
        data class PhoneChanged(val countryCode: String, val phone: String) : Message()
        data class PasswordChanged(val password: String) : Message()
        data class AgeConsentChanged(val accepted: Boolean) : Message()
        data class ChangeLoading(val isLoading: Boolean) : Message()
        data class SelectBonus(val bonus: FeatureState.BonusState) : Message()
    }

    inner class Reducer : SCReducer<FeatureState, Message> {

        /**
         * Each case replaces exactly one field by copy. Phone and password store the validator's
         * output, so validity is recomputed on every keystroke.
         */
        override fun FeatureState.reduce(msg: Message): FeatureState {
            return when (msg) {
                is Message.PhoneChanged -> copy(
                    phoneState = validator.validate(msg.countryCode, msg.phone)
                )
                is Message.PasswordChanged -> copy(
                    passwordState = validator.validatePassword(msg.password)
                )
                is Message.AgeConsentChanged -> copy(
                    isAgeConsentAccepted = msg.accepted
                )
                is Message.ChangeLoading -> copy(isLoading = msg.isLoading)
                is Message.SelectBonus -> copy(bonusState = msg.bonus)
            }
        }
    }

    inner class ActionHandler(mainContext: CoroutineContext) :
        ScopedCallbackExecutor<Action, FeatureState, Message, SignUpPhoneContract.Action, SignUpPhoneContract.Effect>(
            mainContext
        ) {

        override fun onAction(
            action: Action,
            state: () -> FeatureState
        ) {
            // ChoiceBonus resolves with a plain not-found fallback. Unlike InitBonus, it never
            // tries the default NN bonus.
            when (action) {
                is Action.InitBonus ->
                    selectBonus(action.selectedBonus)

                is Action.ChoiceBonus ->
                    dispatch(Message.SelectBonus(BonusStateResolver.resolveBonusState(
                        params = action.params,
                        bonusConfig = bonusConfig,
                        toNotFoundState = { BonusStateResolver.toNotFoundState(this) }
                    )))
            }
        }

        override fun onIntent(
            intent: SignUpPhoneContract.Action,
            state: () -> FeatureState
        ) {
            // Field edits only dispatch messages. SignupClicked reads state() at click time, so
            // the request uses the latest validated values.
            when (intent) {
                is SignUpPhoneContract.Action.PhoneChanged -> dispatch(
                    Message.PhoneChanged(
                        intent.countryCode,
                        intent.phone
                    )
                )
                is SignUpPhoneContract.Action.PasswordChanged -> dispatch(
                    Message.PasswordChanged(
                        intent.password
                    )
                )
                is SignUpPhoneContract.Action.AgeConsentChanged -> dispatch(
                    Message.AgeConsentChanged(
                        intent.isAgeConsentAccepted
                    )
                )
                SignUpPhoneContract.Action.SignupClicked -> submitSignUp(state())
            }
        }

        /**
         * Used only for the initial bonus, where params may be null.
         */
        private fun selectBonus(params: SignUpBonusParams?) {
            dispatch(
                Message.SelectBonus(BonusStateResolver.resolveBonusState(
                    params = params,
                    bonusConfig = bonusConfig,
                    // Falls back to the configured default NN bonus before the not-found state
                    toNotFoundState = {
                        if (defaultNNBonus?.nnId != null) {
                            // The nnId is checked and then read again with !!. If findNnBonus
                            // finds no bonus for that id, the result drops to the not-found state,
                            // just as when no default id is configured.
                            BonusStateResolver.findNnBonus(this, defaultNNBonus?.nnId!!)
                                ?: BonusStateResolver.toNotFoundState(this)
                        } else {
                            BonusStateResolver.toNotFoundState(this)
                        }
                    }
                ))
            )
        }

        /**
         * The state is a snapshot taken at the click. Loading is set to true before the coroutine
         * starts, so the UI shows it at once.
         */
        private fun submitSignUp(state: FeatureState) {
            dispatch(Message.ChangeLoading(true))
            scope.launch {
                // The same attribution key is sent as entranceUrl in all three request types.
                val attr = attributeManager.key
                // The request type follows the bonus. NNBonus sends its nnId, PromoCodeBonus sends
                // its promoCode, and both EmptyBonus and UnAvailableBonus send default params with
                // no bonus.
                val response = when (val bonusState = state.bonusState) {
                    is FeatureState.BonusState.IndexedBonus.NNBonus -> {
                        formApiAuthenticator.registerWithPhone(
                            AuthApi.SignUpParams.NnBonusSignUpParams(
                                phone = state.phoneState.value,
                                password = state.passwordState.value,
                                isAgreementAccepted = state.isAgeConsentAccepted,
                                nnBonusId = bonusState.nnId,
                                entranceUrl = attr
                            )
                        )
                    }
                    is FeatureState.BonusState.IndexedBonus.PromoCodeBonus -> {
                        formApiAuthenticator.registerWithPhone(
                            AuthApi.SignUpParams.PromoSignUpParams(
                                phone = state.phoneState.value,
                                password = state.passwordState.value,
                                isAgreementAccepted = state.isAgeConsentAccepted,
                                promoCode = bonusState.promoCode,
                                entranceUrl = attr
                            )
                        )
                    }
                    is FeatureState.BonusState.EmptyBonus,
                    FeatureState.BonusState.UnAvailableBonus -> {
                        formApiAuthenticator.registerWithPhone(
                            AuthApi.SignUpParams.DefaultSignUpParams(
                                phone = state.phoneState.value,
                                password = state.passwordState.value,
                                isAgreementAccepted = state.isAgeConsentAccepted,
                                entranceUrl = attr
                            )
                        )
                    }
                }
                if (response is MwResult.SuccessResult) {
                    // This suspends until the account info emits a non-null number, and it skips
                    // the null values emitted before sign-up is reflected there.
                    val id = accountInfoManager.observe()
                        .mapNotNull { it?.number }
                        .first()
                    // The balance refresh runs as a child coroutine, so the success effect does
                    // not wait for it.
                    launch { balanceManager.refresh() }
                    // A failed jalvedor transfer is swallowed here, so it cannot prevent the
                    // sign-up from being reported.
                    runCatching { jalvedorTransfer.transfer() }
                    // The posted account number is the first one observed after a successful
                    // response.
                    postNews(SignUpPhoneContract.Effect.UserSignedUp(id))
                } else if (response is MwResult.ErrorResult) {
                    // The raw error is kept as the analytics payload, while the user-facing
                    // message comes from the translator.
                    val errorMessage = response.result
                    postNews(
                        SignUpPhoneContract.Effect.UserSignUpError(
                            message = networkErrorMapper.translateError(errorMessage),
                            analyticsPayload = errorMessage
                        )
                    )
                }
                // Loading is cleared after both branches. Any other result type reaches this line
                // without posting an effect.
                dispatch(Message.ChangeLoading(false))
            }
        }
    }


    /**
     * This runs once when the feature starts and seeds the bonus before any user choice arrives.
     */
    inner class InitBonusRunnable(
        private val params: SignUpBonusParams?,
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<Action>(
        mainContext
    ) {
        override fun invoke() {
            // The initial selection is dispatched before collection starts, so later choices from
            // the flow override it.
            dispatch(Action.InitBonus(params))
            scope.launch {
                // Collection lasts as long as the scope. Each emitted value is cast to
                // SignUpBonusParams and becomes a ChoiceBonus action.
                bonusChoiceResultRelayObserver.bonusFlow.collect { params ->
                    dispatch(Action.ChoiceBonus(params as SignUpBonusParams))
                }
            }
        }
    }
}
