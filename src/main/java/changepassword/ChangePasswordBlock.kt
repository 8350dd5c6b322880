/*
 * Assembles the change-password screen node from its server-driven appearance config. Validators
 * for the current and new password fields are built from the config's own validator settings and
 * handed to the feature factory. The resulting feature, a fresh view and the injected adapters,
 * restart controller and toast host are wired into a presenter. The same view instance goes both
 * to the presenter and to the node as its layout.
 */
package changepassword

import bounty.button.ButtonEntityAdapter
import app.header.component.Disposable
import app.toast.ToastHost
import app.input.field.InputFieldAdapter
import app.theme3.ThemeIntegrationPoint
import restart.RestartController
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import sdui.config.PasswordFieldValidatorFactory
import pm.tech.block.change_password_v2.ChangePasswordAppearanceConfigV2

class ChangePasswordBlock(
    private val changePasswordFeatureFactory: NodeParams,
    private val passwordFieldValidatorFactory: PasswordFieldValidatorFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val logoutRelay: RestartController,
    private val toastDispatcher: ToastHost,
    private val inputFieldAdapter: InputFieldAdapter,
    private val iconsProvider: ThemeIntegrationPoint
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Unchecked cast: any other config type throws ClassCastException, so this factory only
        // works for ChangePasswordAppearanceConfigV2 appearances.
        val config = param.config as ChangePasswordAppearanceConfigV2
        val view = ChangePasswordView()
        val featureParams = ChangePasswordValidator(
            currentPasswordValidator = passwordFieldValidatorFactory.create(
                config.currentPasswordFieldConfig.validator
            ),
            newPasswordValidator = passwordFieldValidatorFactory.create(
                config.newPasswordFieldConfig.validator
            )
        )
        // A new feature is built on every create call, so each node owns its own feature state and
        // cancels only that feature.
        val feature = changePasswordFeatureFactory.create(featureParams).createFeature()
        return Node(
            listOf(
                // Cancels the feature when the node is disposed
                Disposable { feature.cancel() },
                ChangePasswordPresenter(
                    feature = feature,
                    config = config,
                    view = view,
                    buttonAdapter = buttonAdapter,
                    logoutRelay = logoutRelay,
                    toastDispatcher = toastDispatcher,
                    inputFieldAdapter = inputFieldAdapter,
                    messageResId = iconsProvider.icons().changePasswordIcon()
                )
            ),
            view
        )
    }
}
