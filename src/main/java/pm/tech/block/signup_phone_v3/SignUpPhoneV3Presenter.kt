/*
 * Connects a phone sign-up feature to its view while the lifecycle is started. View events are
 * split two ways. Login, bonus and agreement-link taps become navigation actions here, and input
 * and submit events become feature actions. Feature state is turned into a view state with fields,
 * a button and a bonus card. Feature effects become navigation on success or an error toast on
 * failure.
 */
package pm.tech.block.signup_phone_v3

import app.component.param.createAction
import app.cache.analytics.FlowType
import binder.BinderScope
import app.selvara.startStop
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import flags.state.LifecycleBinder
import events.callbackFlow
import app.image.ImageAdapter
import app.input.field.FieldEditState
import app.input.field.InputFieldAdapter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.network2.NetworkConfigProvider
import pm.tech.block.signup_common.SignUpBonusParams
import store.effects
import store.stateFlow
import app.text.toTextWithClickableSection
import app.toast.ToastHost
import sdui.config.clearError

class SignUpPhoneV3Presenter(
    private val feature: SignUpPhoneContract,
    private val appearanceConfig: SignUpPhoneV3AppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val view: SignUpPhoneV3Contract,

    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val inputFieldAdapter: InputFieldAdapter,
    private val toastDispatcher: ToastHost,
    private val networkConfigProvider: NetworkConfigProvider
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        // The parent attach runs first, then the resume observer is registered, and then the
        // start/stop bindings are set up.
        super.attach(lifecycle)
        // Clear the password every time the screen is resumed
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onResume() {
                feature.accept(SignUpPhoneContract.Action.PasswordChanged(""))
            }
        })

        // bindViewEvents and bindFeatureActions both collect the same view.callbackFlow, so every
        // event reaches both of them. Each one answers only the events the other ignores, and
        // focus events are ignored by both.
        lifecycle.startStop {
            bindViewEvents()
            bindFeatureActions()

            bindViewState()
            bindFeatureEvents()
        }
    }

    /**
     * Effects are handled one by one. A successful sign-up navigates only when the sign-up button
     * config has an action; otherwise the effect has no visible result.
     */
    private fun BinderScope.bindFeatureEvents() {
        feature.effects.bindEach {
            when (it) {
                is SignUpPhoneContract.Effect.UserSignedUp -> appearanceConfig.signUpBtn.action?.also {
                    // The button's action is emitted with FLOW_TYPE set to FlowType.SIGN_UP, so
                    // the next screen receives the sign-up flow type as a parameter.
                    navigationDispatcher.emit(
                        createAction(
                            it, mapOf(
                                FLOW_TYPE to FlowType.SIGN_UP,
                            )
                        )
                    )
                }

                is SignUpPhoneContract.Effect.UserSignUpError -> toastDispatcher.show(
                    ToastHost.Toast.ScreenToast(
                        type = ToastHost.Toast.Type.Error,
                        message = it.message
                    )
                )
            }
        }
    }


    /**
     * Errors are stripped from both field states before adapting, so no inline field error is
     * shown. While loading, both fields are disabled. The button state checks loading first:
     * isLoading true with isSubmittable true gives Loading, and isLoading false with isSubmittable
     * false gives Disabled. With no bonusConfig, bonus is null.
     */
    private fun BinderScope.bindViewState() = feature.stateFlow.map {
        SignUpPhoneV3Contract.ViewState(
            phone = inputFieldAdapter.adaptPhone(
                appearanceConfig.phoneFieldConfig,
                it.phoneState.clearError(),
                if (it.isLoading) FieldEditState.Disabled else FieldEditState.Editable
            ),
            password = inputFieldAdapter.adaptPassword(
                appearanceConfig.passwordFieldConfig,
                it.passwordState.clearError(),
                if (it.isLoading) FieldEditState.Disabled else FieldEditState.Editable
            ),
            agreementChecked = it.isAgeConsentAccepted,
            isLoading = it.isLoading,
            signUpButtonEntity = buttonAdapter.adapt(
                config = appearanceConfig.signUpBtn,
                state = if (it.isLoading) ButtonState.Loading else if (it.isSubmittable) ButtonState.Enabled else ButtonState.Disabled,
            ),
            loginTextDescription = appearanceConfig.login.toTextWithClickableSection(),
            agreementTextDescription = appearanceConfig.agreement.toTextWithClickableSection(),
            bonus = appearanceConfig.bonusConfig?.run {
                // Inside run, this is the bonus config and it is still the feature state.
                buildBonusUi(it.bonusState, this)
            }
        )
    }.bindTo(view)

    /**
     * Builds the bonus card from the feature's bonus state and the configured bonus list. A null
     * result means no bonus card is shown.
     */
    private fun buildBonusUi(
        bonusState: SignUpPhoneContract.FeatureState.BonusState,
        bonusConfig: SignUpPhoneV3AppearanceConfig.BonusConfig
    ): SignUpPhoneV3Contract.ViewState.Bonus? {
        return when (bonusState) {
            is SignUpPhoneContract.FeatureState.BonusState.IndexedBonus -> {

                // The index is used directly on availableBonuses, so an index outside the list
                // throws IndexOutOfBoundsException. Icons and description come from that entry.
                // The title is the entry's title for an NN bonus and the entered promo code for a
                // promo-code bonus.
                val bonus = bonusConfig.availableBonuses[bonusState.index]
                SignUpPhoneV3Contract.ViewState.Bonus(
                    imageAdapter.adapt(bonus.leadingIcon),
                    when (bonusState) {
                        is SignUpPhoneContract.FeatureState.BonusState.IndexedBonus.NNBonus -> bonus.title
                        is SignUpPhoneContract.FeatureState.BonusState.IndexedBonus.PromoCodeBonus -> (bonusState.promoCode)
                    },

                    bonus.description,
                    imageAdapter.adapt(bonus.trailingIcon),
                )
            }

            // With no bonus chosen, the card uses the empty config and has no description.
            SignUpPhoneContract.FeatureState.BonusState.EmptyBonus -> {
                SignUpPhoneV3Contract.ViewState.Bonus(
                    imageAdapter.adapt(bonusConfig.emptyConfig.leadingIcon),
                    bonusConfig.emptyConfig.title,
                    null,
                    imageAdapter.adapt(bonusConfig.emptyConfig.trailingIcon),
                )
            }

            // An unavailable bonus gives no card.
            SignUpPhoneContract.FeatureState.BonusState.UnAvailableBonus -> null
        }
    }


    /**
     * Only three events cause work here, and each opens a screen. The when result is discarded,
     * and input events map to null because bindFeatureActions handles them.
     */
    private fun BinderScope.bindViewEvents() = view.callbackFlow.bindEach {
        when (it) {
            SignUpPhoneV3Contract.SignUpEvent.LoginClicked -> openHelp()
            SignUpPhoneV3Contract.SignUpEvent.BonusClicked -> openBonusesPicker()

            SignUpPhoneV3Contract.SignUpEvent.AgreementLinkClicked -> openPageLink()

            is SignUpPhoneV3Contract.SignUpEvent.AgreementAccepted,
            SignUpPhoneV3Contract.SignUpEvent.SignUpClicked,
            is SignUpPhoneV3Contract.SignUpEvent.PhoneChanged,
            is SignUpPhoneV3Contract.SignUpEvent.PasswordChanged,
            is SignUpPhoneV3Contract.SignUpEvent.PhoneFocusChanged,
            is SignUpPhoneV3Contract.SignUpEvent.PasswordFocusChanged

            -> null
        }
    }


    /**
     * mapNotNull drops the null results, so only phone, password, consent and submit events are
     * dispatched to the feature. The phone action carries the country code from the phone field
     * config along with the typed text.
     */
    private fun BinderScope.bindFeatureActions() = view.callbackFlow.mapNotNull {
        when (it) {
            is SignUpPhoneV3Contract.SignUpEvent.PhoneChanged -> SignUpPhoneContract.Action.PhoneChanged(
                appearanceConfig.phoneFieldConfig.country.code,
                it.phone
            )
            is SignUpPhoneV3Contract.SignUpEvent.PasswordChanged -> SignUpPhoneContract.Action.PasswordChanged(
                it.password
            )

            is SignUpPhoneV3Contract.SignUpEvent.AgreementAccepted -> SignUpPhoneContract.Action.AgeConsentChanged(
                it.accepted
            )

            SignUpPhoneV3Contract.SignUpEvent.SignUpClicked -> SignUpPhoneContract.Action.SignupClicked
            SignUpPhoneV3Contract.SignUpEvent.BonusClicked,
            SignUpPhoneV3Contract.SignUpEvent.LoginClicked,
            SignUpPhoneV3Contract.SignUpEvent.AgreementLinkClicked,
            is SignUpPhoneV3Contract.SignUpEvent.PhoneFocusChanged,
            is SignUpPhoneV3Contract.SignUpEvent.PasswordFocusChanged

            -> null
        }
    }.dispatchIn(feature)


    private fun openHelp() {

        // Emits the action attached to the login text, which is the same text whose clickable
        // section is rendered.
        navigationDispatcher.emit(createAction(appearanceConfig.login.action))
    }

    /**
     * Does nothing when the bonus config or its openBonusesAction is absent.
     */
    private fun openBonusesPicker() {
        val bonusButtonDefinition = appearanceConfig.bonusConfig?.openBonusesAction
        if (bonusButtonDefinition != null) {
            // Reads the feature state at the moment of the tap, so the picker gets the current
            // selection: the NN id, the promo code, or Empty.
            val bonusParams: SignUpBonusParams = when (val bState = feature.state.bonusState) {
                is SignUpPhoneContract.FeatureState.BonusState.EmptyBonus -> SignUpBonusParams.Empty
                is SignUpPhoneContract.FeatureState.BonusState.IndexedBonus.NNBonus -> SignUpBonusParams.NNBonus(
                    bState.nnId
                )

                is SignUpPhoneContract.FeatureState.BonusState.IndexedBonus.PromoCodeBonus -> SignUpBonusParams.PromoCodeBonus(
                    bState.promoCode
                )

                // This throws IllegalStateException if a bonus tap arrives while the bonus state
                // is UnAvailableBonus.
                SignUpPhoneContract.FeatureState.BonusState.UnAvailableBonus -> error("Could not open bonuses picker when state in unavailable ")
            }
            // The selection goes to the picker under SIGNUP_BONUS_KEY.
            val action = createAction(
                bonusButtonDefinition,
                mapOf(SIGNUP_BONUS_KEY to bonusParams)
            )
            navigationDispatcher.emit(action)
        }
    }

    private fun openPageLink() {
        // The link is built by plain concatenation. A base URL B and an agreement token T give
        // B/page/T.
        navigationDispatcher.emit(
            createAction(
                appearanceConfig.agreement.action,
                mapOf(
                    LINK_KEY to networkConfigProvider.baseUrl + PAGE_PATH_PREFIX + appearanceConfig.agreementPageToken
                )
            )
        )
    }

    /**
     * These are the keys used in the parameter maps passed to createAction, plus the path segment
     * used in the agreement link.
     */
    companion object {
        private const val LINK_KEY = "link"
        private const val SIGNUP_BONUS_KEY = "signup_bonus"
        private const val FLOW_TYPE = "FLOW_TYPE"
        private const val PAGE_PATH_PREFIX = "/page/"
    }
}
