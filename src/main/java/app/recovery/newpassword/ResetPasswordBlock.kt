/*
 * Builds the node for the new-password screen from an appearance config and an optional bundle.
 * The config's validation rules become a PasswordFormValidator, and that validator goes into a
 * store created with the confirmation code from the bundle. One store and one view are shared by
 * two presenters. RestorePasswordPresenter gets the navigation, toast, button and input adapters
 * plus icons, and PasswordAnalyticsPresenter gets analytics and the error mapper. The node also
 * carries a Disposable that cancels the store, and it passes the active flag state as its
 * sensitiveDataHolder.
 */
package app.recovery.newpassword

import analytics.Analytics
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.input.field.InputFieldAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.theme3.IconsProvider
import app.toast.ToastDispatcher
import bounty.button.ButtonEntityAdapter
import errors.AnalyticsErrorMapper
import flags.state.FlagState
import pm.tech.block.recovery.set_new_password.RestorePasswordPhoneSetPasswordV2AppearanceConfig
import sdui.config.PasswordFieldValidatorFactory

class ResetPasswordBlock(
    private val resetPasswordFeatureFactory: app.recovery.newpassword.ResetPasswordFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val passwordFieldValidatorFactory: PasswordFieldValidatorFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
    private val toastDispatcher: ToastDispatcher,
    private val inputFieldAdapter: InputFieldAdapter,
    private val iconsProvider: IconsProvider
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {

        // The cast throws ClassCastException if this block is given any other config type.
        val args =
            param.config as RestorePasswordPhoneSetPasswordV2AppearanceConfig
        val arg = param.bundle
        // A missing bundle or key gives an empty code, and that code is still what a later submit
        // sends.
        val confirmCode: String = arg?.getString("CONFIRMATION_CODE") ?: ""

        val view = ResetPasswordV2ViewImpl()
        val passwordValidator =
            passwordFieldValidatorFactory.create(args.config.validationRules)
        val feature = resetPasswordFeatureFactory
            .create(PasswordFormValidator(passwordValidator))
            .createFeature(confirmCode)
        val iconsProvider = iconsProvider
        val presenter = RestorePasswordPresenter(
            feature,
            args,
            navigationDispatcher,
            view,
            buttonAdapter,
            toastDispatcher,
            inputFieldAdapter,
            iconsProvider.icons().iconRes()
        )

        val presenter2 = PasswordAnalyticsPresenter(
            feature,
            view,
            analytics,
            analyticsErrorMapper
        )
        // Disposing the node calls cancel on the single store that both presenters share.
        return Node(
            listOf(presenter, presenter2, Disposable { cancelFeature(feature) }),
            view,
            sensitiveDataHolder = FlagState.ActiveState.INSTANCE
        )
    }

    private fun cancelFeature(feature: ResetPasswordStore) {
        feature.cancel()
    }
}
