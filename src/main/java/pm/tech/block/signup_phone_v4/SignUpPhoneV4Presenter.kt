/*
 * Connects a phone sign-up screen's view to its feature store. View callbacks are split two ways:
 * navigation-only clicks are handled here, and the rest become feature actions. Every feature
 * state is mapped into a full view state, and one-shot feature events become navigation or toasts.
 * The read-only appearance config decides which fields render, which navigation actions are
 * emitted and whether a bonus row appears. Both observeViewEvents and forwardViewEventsToFeature
 * collect view.callbackFlow(), and each handles only the events the other passes over.
 */
package pm.tech.block.signup_phone_v4

import app.component.param.createAction
import app.cache.analytics.FlowType
import app.selvara.LifecycleScope
import binding.startStop
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import app.header.content.callbackFlow
import app.image.ImageAdapter
import kotlinx.collections.immutable.toImmutableList
import app.input.field.FieldEditState
import app.input.field.InputFieldAdapter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpAction
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState
import pm.tech.core.sdui.config.block.FieldConfig
import flags.state.LifecycleBinder
import store.eventFlow
import store.stateFlow
import app.text.toTextWithClickableSections
import app.toast.ToastHost
import sdui.config.clearError

/**
 * Keeps no mutable state of its own. Everything rendered comes from the feature's state, and
 * appearanceConfig is only looked up for fields, the button, the text sections and bonuses.
 */
internal class SignUpPhoneV4Presenter(
    private val feature: SignUpPhoneFeature,
    private val appearanceConfig: SignUpPhoneV4AppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val view: SignUpPhoneContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val inputFieldAdapter: InputFieldAdapter,
    private val toastDispatcher: ToastHost,
) : LifecycleBinder {

    /**
     * The resume observer is registered outside startStop, so it runs on every resume and is
     * independent of the four collections started below.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                // Password fields are cleared every time the screen is resumed
                override fun onResume() {
                    appearanceConfig.authFields.forEach {
                        // Only InputType.Password fields are reset to empty text here.
                        // NumberPassword fields keep their text across resumes, even though they
                        // are rendered as password fields.
                        if (it.fieldConfig.inputType == FieldConfig.InputType.Password) {
                            feature.accept(
                                SignUpAction.ChangeTextField(it.id, ""),
                            )
                        }
                    }
                }
            },
        )
        // The two view-event collectors subscribe to the same callback flow, so every view event
        // reaches both of them.
        lifecycle.startStop {
            observeViewEvents()
            forwardViewEventsToFeature()
            renderState()
            observeFeatureEvents()
        }
    }

    private fun LifecycleScope.observeFeatureEvents() {
        collect(feature.eventFlow()) { result ->
            when (result) {
                is SignUpPhoneFeature.SignUpResult.UserSignedUp -> {
                    // Navigation after a successful sign-up happens only when signUpButton has an
                    // action. If it has none, the event produces no visible effect here.
                    appearanceConfig.signUpButton.action?.let {
                        navigationDispatcher.emit(
                            it.createAction(
                                mapOf(
                                    "FLOW_TYPE" to FlowType.SIGN_UP,
                                ),
                            ),
                        )
                    }
                }

                is SignUpPhoneFeature.SignUpResult.UserSignUpError -> {
                    // The error text is shown as a default toast. Nothing in the presenter changes
                    // state in response.
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.DefaultType,
                            message = result.message,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Each feature state emission rebuilds the whole ViewState. This includes converting the login
     * and agreement texts to clickable sections again.
     */
    private fun LifecycleScope.renderState() {
        bindToView(
            feature.stateFlow().map { signUpState ->
                SignUpPhoneContract.ViewState(
                    fields = appearanceConfig.authFields.map { viewFieldsConfig ->
                        val fieldEditState = if (signUpState.loading) {
                            FieldEditState.Disabled
                        } else {
                            FieldEditState.Editable
                        }
                        SignUpPhoneContract.ViewState.ViewField(
                            id = viewFieldsConfig.id,
                            description = when (viewFieldsConfig.fieldConfig.inputType) {
                                // A Phone field must carry a FieldConfig.Masked config, or the
                                // cast throws ClassCastException. getValue throws
                                // NoSuchElementException when the state has no entry for the field
                                // id, so the state must hold every configured id.
                                FieldConfig.InputType.Phone -> inputFieldAdapter.createMaskedField(
                                    fieldConfig = (viewFieldsConfig.fieldConfig as FieldConfig.Masked),
                                    validatedData = signUpState.fields.getValue(viewFieldsConfig.id).fieldValue.value.clearError(),
                                    inputState = fieldEditState,
                                )

                                // Both password input types use the password renderer, and both
                                // set isPasswordField to true below.
                                FieldConfig.InputType.NumberPassword,
                                FieldConfig.InputType.Password,
                                -> inputFieldAdapter.createPasswordField(
                                    fieldConfig = viewFieldsConfig.fieldConfig,
                                    validatedData = signUpState.fields.getValue(viewFieldsConfig.id).fieldValue.value.clearError(),
                                    inputState = fieldEditState,
                                )

                                // A field with no input type falls through to the plain field
                                // renderer, like text, number, email, decimal and ascii fields.
                                null,
                                FieldConfig.InputType.Text,
                                FieldConfig.InputType.Number,
                                FieldConfig.InputType.Email,
                                FieldConfig.InputType.Decimal,
                                FieldConfig.InputType.Ascii,
                                -> inputFieldAdapter.createField(
                                    fieldConfig = viewFieldsConfig.fieldConfig,
                                    validatedData = signUpState.fields.getValue(viewFieldsConfig.id).fieldValue.value.clearError(),
                                    inputState = fieldEditState,
                                )
                            },
                            isPasswordField = viewFieldsConfig.fieldConfig.inputType == FieldConfig.InputType.Password ||
                                viewFieldsConfig.fieldConfig.inputType == FieldConfig.InputType.NumberPassword,
                        )
                    }.toImmutableList(),
                    agreementChecked = signUpState.ageConsentAccepted,
                    isLoading = signUpState.loading,
                    signUpButtonEntity = buttonAdapter.adapt(
                        config = appearanceConfig.signUpButton,
                        state = when {
                            // Loading is checked first, so a request in flight shows Loading even
                            // when submitEnabled is true. The button is Enabled only when loading
                            // is false and submitEnabled is true.
                            signUpState.loading -> ButtonState.Loading
                            signUpState.submitEnabled -> ButtonState.Enabled
                            else -> ButtonState.Disabled
                        },
                    ),
                    loginTextDescription = appearanceConfig.login.toTextWithClickableSections(),
                    agreementTextDescription = appearanceConfig.agreement.toTextWithClickableSections(),
                    bonus = appearanceConfig.bonusConfig?.let { bonusConfig ->
                        signUpState.bonusState.toBonusViewModel(bonusConfig)
                    },
                )
            },
            view,
        )
    }

    private fun LifecycleScope.observeViewEvents() {
        collect(view.callbackFlow()) {
            when (it) {
                // These three events are turned into feature actions by
                // forwardViewEventsToFeature. Here they are matched only to do nothing.
                SignUpPhoneContract.SignUpPhoneEvent.SignUpClicked -> Unit

                is SignUpPhoneContract.SignUpPhoneEvent.OnTextFieldChanged -> Unit

                is SignUpPhoneContract.SignUpPhoneEvent.AgreementAccepted -> Unit

                is SignUpPhoneContract.SignUpPhoneEvent.LoginClickableSectionClicked -> onRightSectionClick(it.index)
                is SignUpPhoneContract.SignUpPhoneEvent.AgreementClickableSectionClicked -> onLeftSectionClick(it.index)
                // Reads the bonus state at click time and may emit a navigation action to the
                // bonus picker.
                SignUpPhoneContract.SignUpPhoneEvent.BonusClicked -> openBonusesPicker()
            }
        }
    }

    private fun LifecycleScope.forwardViewEventsToFeature() {
        bindToFeature(
            view.callbackFlow()
                .mapNotNull {
                    when (it) {
                        is SignUpPhoneContract.SignUpPhoneEvent.AgreementAccepted -> {
                            SignUpPhoneFeature.SignUpAction.AgeConsentChanged(it.accepted)
                        }

                        SignUpPhoneContract.SignUpPhoneEvent.BonusClicked -> null
                        is SignUpPhoneContract.SignUpPhoneEvent.AgreementClickableSectionClicked -> null
                        is SignUpPhoneContract.SignUpPhoneEvent.LoginClickableSectionClicked -> null
                        // A click is always forwarded as SignupClicked. Whether a submission
                        // actually starts is decided inside the feature, not here.
                        SignUpPhoneContract.SignUpPhoneEvent.SignUpClicked -> SignUpPhoneFeature.SignUpAction.SignupClicked
                        is SignUpPhoneContract.SignUpPhoneEvent.OnTextFieldChanged -> SignUpPhoneFeature.SignUpAction.ChangeTextField(
                            fieldId = it.fieldId,
                            value = it.value,
                        )
                    }
                },
            feature,
        )
    }

    /**
     * Agreement section clicks emit nothing when the index is out of range, the section has no
     * action, or createAction returns null.
     */
    private fun onLeftSectionClick(index: Int) {
        appearanceConfig.agreement.sections.getOrNull(index)?.action?.createAction()?.also {
            navigationDispatcher.emit(it)
        }
    }

    /**
     * Login section clicks follow the same rule against appearanceConfig.login. An index that is
     * out of range or has no action is ignored.
     */
    private fun onRightSectionClick(index: Int) {
        appearanceConfig.login.sections.getOrNull(index)?.action?.createAction()?.also {
            navigationDispatcher.emit(it)
        }
    }

    private fun SignUpState.SignUpBonusState.toBonusViewModel(
        config: SignUpPhoneV4AppearanceConfig.BonusConfig,
    ): SignUpPhoneContract.ViewState.Bonus? = when (this) {
        is SignUpState.SignUpBonusState.IndexedBonus -> {
            // The state's index selects from availableBonuses directly, and an index outside the
            // list throws IndexOutOfBoundsException. For example, index 2 with three configured
            // bonuses picks the third entry.
            val bonusEntity = config.availableBonuses[this.index]
            SignUpPhoneContract.ViewState.Bonus(
                leadingIcon = imageAdapter.adapt(bonusEntity.leadingIcon),
                title = when (this) {
                    is SignUpState.SignUpBonusState.IndexedBonus.NNBonus -> {
                        // A bonus chosen from the list shows its configured title.
                        bonusEntity.title
                    }

                    is SignUpState.SignUpBonusState.IndexedBonus.PromoCodeBonus -> {
                        // A promo-code bonus shows the entered code as its title. It still uses
                        // the indexed entry's icons and description.
                        promoCode
                    }
                },
                description = bonusEntity.description,
                trailingIcon = imageAdapter.adapt(bonusEntity.trailingIcon),
            )
        }

        // Returning null hides the bonus row. The row is also hidden when bonusConfig itself is
        // null.
        SignUpState.SignUpBonusState.UnAvailable -> {
            null
        }

        // With no bonus chosen, the row shows the emptyConfig title and icons and has no
        // description.
        SignUpState.SignUpBonusState.EmptyBonus -> {
            SignUpPhoneContract.ViewState.Bonus(
                leadingIcon = imageAdapter.adapt(config.emptyConfig.leadingIcon),
                title = config.emptyConfig.title,
                description = null,
                trailingIcon = imageAdapter.adapt(config.emptyConfig.trailingIcon),
            )
        }
    }

    /**
     * Nothing is emitted when either bonusConfig or its openBonusesAction is null.
     */
    private fun openBonusesPicker() {
        appearanceConfig.bonusConfig?.openBonusesAction?.let { openBonusesAction ->
            navigationDispatcher.emit(
                openBonusesAction.createAction(
                    mapOf(
                        "signup_bonus" to
                            when (val bonus = feature.state.bonusState) {
                                is SignUpState.SignUpBonusState.IndexedBonus.NNBonus -> {
                                    SignUpBonusParams.NNBonus(bonus.nnId)
                                }

                                is SignUpState.SignUpBonusState.IndexedBonus.PromoCodeBonus -> {
                                    SignUpBonusParams.PromoCodeBonus(bonus.promoCode)
                                }

                                is SignUpState.SignUpBonusState.EmptyBonus -> {
                                    SignUpBonusParams.Empty
                                }

                                SignUpState.SignUpBonusState.UnAvailable -> {
                                    // Throws IllegalStateException. In this state renderState maps
                                    // the bonus row to null, so it is not shown.
                                    error("Could not open bonuses picker when state in unavailable ")
                                }
                            },
                    ),
                ),
            )
        }
    }
}
