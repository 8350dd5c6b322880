/*
 * Builds the node for the phone sign-up block from an appearance config and an optional bundle.
 * Calls run in a fixed order: a validator is made from the config's fields, then a feature factory
 * from that validator and the bonus service, and then the feature itself. The feature and a single
 * view are shared by two presenters: one drives the screen and the other reports analytics. A
 * disposable cancels the feature when the node is torn down.
 */
package pm.tech.block.signup_phone_v4

import analytics.Analytics
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.image.ImageAdapter
import app.input.field.InputFieldAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import errormapper.AnalyticsErrorMapper
import app.signup.bonus.SignUpBonusService
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import pm.tech.block.signup_common.SignUpBonusParams

class SignUpPhoneV4Block2 constructor(
    private val signUpPhoneFeatureFactory: SignUpPhoneV4Factory,
    private val bonusChoiceResultRelayObserver: SignUpBonusService,
    private val authDataValidatorAssistedFactory: SignUpPhoneV4ListFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val inputFieldAdapter: InputFieldAdapter,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
    private val toastDispatcher: ToastHost
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // This unchecked cast throws ClassCastException if the appearance carries any other config
        // type.
        val config: SignUpPhoneV4AppearanceConfig = param.config as SignUpPhoneV4AppearanceConfig
        val view = SignUpPhoneV4ViewImpl()
        // Stays null when there is no bundle or it has no "regtel" string; otherwise that string
        // becomes the bonus id.
        val bonusParams: SignUpBonusParams.NNBonus? = param.bundle?.let {
            it.getString("regtel")?.let { nnId ->
                SignUpBonusParams.NNBonus(nnId)
            }
        }
        // Takes the configured fields together with the forbidden values the validator checks
        // against.
        val authDataValidator = authDataValidatorAssistedFactory.create(
            config.authFields,
            config.forbiddens
        )
        // Gets the bonus service, so the resulting feature can react to bonus choices made outside
        // this block.
        val featureFactory: SignUpPhoneV4Block = this.signUpPhoneFeatureFactory.create(
            bonusChoiceResultRelayObserver,
            authDataValidator,
            config.bonusConfig
        )
        // The config's isAgreementSelected flag is handed to the feature as its preselect
        // argument.
        val preselectViaOperator = config.isAgreementSelected
        val authFields = config.authFields
        val feature = featureFactory.createFeature(
            preselectViaOperator,
            authFields,
            bonusParams
        )
        // Shares the feature and the view with the analytics presenter below, so both see the same
        // state and results.
        val featureController: SignUpPhoneV4Presenter = SignUpPhoneV4Presenter(
            feature,
            config,
            navigationDispatcher,
            view,
            buttonAdapter,
            imageAdapter,
            inputFieldAdapter,
            toastDispatcher
        )
        return Node(
            listOf<ComponentItem>(
                featureController,
                PhoneSignupPresenter(
                    feature = feature,
                    view = view,
                    analytics = analytics,
                    analyticsErrorMapper = analyticsErrorMapper
                ),
                Disposable {
                    // Stops the feature when the node is disposed, so no work runs after the block
                    // is gone.
                    feature.cancel()
                }
            ),
            view,
        )
    }

}
