/*
 * Builds the phone-login screen node from its appearance config. Validators made from the phone
 * and password field validation settings feed a new login feature. One UI presenter and one
 * analytics presenter are attached over that same feature and view, so both see the same state and
 * effects. The returned node holds both presenters plus a disposable that cancels the feature when
 * the node is torn down.
 */
package login

import analytics.Analytics
import analytics.errors.AnalyticsErrorMapper
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.input.field.InputFieldAdapter
import app.navigation2.BlockFactory
import app.navigation2.NavigationDispatcher
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import flags.state.FlagState
import pm.tech.block.login_phone_v2.LoginPhoneV2AppearanceConfig
import sdui.config.FieldValidatorFactory
import sdui.config.PasswordFieldValidatorFactory

class LoginPhoneBlock(
    private val loginPhoneFeatureFactory: LoginPhoneFeatureFactory,
    private val navigationDispatcher: NavigationDispatcher,
    private val fieldValidatorFactory: FieldValidatorFactory,
    private val passwordFieldValidatorFactory: PasswordFieldValidatorFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
    private val toastDispatcher: ToastHost,
    private val inputFieldAdapter: InputFieldAdapter
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The cast throws ClassCastException if this factory is given an appearance with any other
        // config type.
        val config = param.config as LoginPhoneV2AppearanceConfig
        // One view instance is shared by both presenters and the node.
        val view = LoginPhoneV2ViewImpl()
        val feature = loginPhoneFeatureFactory.create(
            LoginPhoneValidator(
                phoneValidator = fieldValidatorFactory.create(config.phoneFieldConfig.validation),
                passwordValidator = passwordFieldValidatorFactory.create(config.passwordFieldConfig.validation)
            )
        ).createFeature()

        val presenter = LoginPhonePresenter(
            feature = feature,
            appearanceConfig = config,
            navigationDispatcher = navigationDispatcher,
            view = view,
            buttonAdapter = buttonAdapter,
            toastDispatcher = toastDispatcher,
            inputFieldAdapter = inputFieldAdapter,
        )
        val analyticsPresenter = LoginPhoneAnalyticsPresenter(
            feature,
            view,
            analytics,
            analyticsErrorMapper
        )

        return Node(
            plugins = listOf(
                presenter,
                analyticsPresenter,
                Disposable { feature.cancel() },
            ),
            listItemNodeView = view,
            sensitiveDataHolder = FlagState.ActiveState.INSTANCE
        )
    }
}
