/*
 * Builds the phone sign-up block. It reads the appearance config, creates the feature from the
 * bonus service, validators and config, and then wires that feature into a presenter and a block
 * plugin. One SignUpPhoneV3ViewImpl instance is the presenter's view, the block's view and the
 * node's list item view, so all three work through the same object. The feature is created first
 * because both plugins need it. A Disposable plugin whose action calls feature.cancel() sits
 * beside them in the node.
 */
package pm.tech.block.signup_phone_v3

import analytics.Analytics
import app.signup.bonus.SignUpBonusService
import bounty.button.ButtonEntityAdapter
import app.header.component.Disposable
import errors.AnalyticsErrorMapper
import forms.ValidatorAssistedFactory
import app.image.ImageAdapter
import app.input.field.InputFieldAdapter
import app.component.BlockLayout
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.network2.NetworkConfigProvider
import app.component.param.Appearance
import pm.tech.block.signup_common.SignUpBonusParams
import app.toast.ToastHost
import app.component.AncestorInfo
import app.component.Node
import sdui.config.FieldValidatorFactory
import sdui.config.PasswordFieldValidatorFactory

internal class SignUpPhoneV3BlockFactory(
    private val signUpPhoneFeatureFactory: SignUpPhoneV3Factory,
    private val bonusChoiceResultRelayObserver: SignUpBonusService,
    private val validatorAssistedFactory: ValidatorAssistedFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val fieldValidatorFactory: FieldValidatorFactory,
    private val passwordFieldValidatorFactory: PasswordFieldValidatorFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val inputFieldAdapter: InputFieldAdapter,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
    private val toastDispatcher: ToastHost,
    private val networkConfigProvider: NetworkConfigProvider,
) : BlockFactory {
    /**
     * Each call builds its own feature, view and presenter, so blocks share only the injected
     * dependencies.
     */
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        // An unchecked cast: any other config type throws ClassCastException here, before anything
        // is built.
        val appearanceConfig = param.config as SignUpPhoneV3AppearanceConfig

        // NN bonus id passed in the block's arguments
        val bonusParams =
            param.bundle
                ?.getString("regtel")
                ?.let(SignUpBonusParams::NNBonus)

        val bonusWidgetViewModel = SignUpPhoneV3ViewImpl()
        // The sub-factory takes the bonus service, one validator combining the phone and password
        // validation configs, and featureConfig. createFeature then takes featureParams and
        // bonusParams. bonusParams is null when the bundle or its "regtel" entry is missing, for
        // example when a block is opened with no arguments.
        val feature =
            signUpPhoneFeatureFactory
                .create(
                    bonusChoiceResultRelayObserver,
                        validatorAssistedFactory.create(
                            fieldValidatorFactory.create(appearanceConfig.phoneInput.validation),
                            passwordFieldValidatorFactory.create(appearanceConfig.passwordInput.validation),
                        ),
                    appearanceConfig.featureConfig,
                ).createFeature(
                    appearanceConfig.featureParams,
                    bonusParams,
                )

        // The presenter gets the same feature and view as the block plugin, plus the adapters and
        // dispatchers it uses to render and navigate.
        val presenter =
            SignUpPhoneV3Presenter(
                feature = feature,
                appearanceConfig = appearanceConfig,
                navigationDispatcher = navigationDispatcher,
                view = bonusWidgetViewModel,
                buttonAdapter = buttonAdapter,
                imageAdapter = imageAdapter,
                inputFieldAdapter = inputFieldAdapter,
                toastDispatcher = toastDispatcher,
                networkConfigProvider = networkConfigProvider,
            )

        // Plugins are listed as the presenter, then the block, then the cancel hook, and the
        // shared view serves as the node's list item view.
        return Node(
            plugins =
                listOf(
                    presenter,
                    SignUpPhoneBlock(
                        feature = feature,
                        view = bonusWidgetViewModel,
                        analytics = analytics,
                        analyticsErrorMapper = analyticsErrorMapper,
                    ),
                    Disposable { feature.cancel() },
                ),
            listItemNodeView = bonusWidgetViewModel,
        )
    }
}
