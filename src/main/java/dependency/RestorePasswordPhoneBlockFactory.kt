/*
 * Assembles the UI node for the restore-password phone step. It casts the appearance config,
 * creates one view, and builds a feature whose phone check uses the validation rules from the
 * config's phone field. The same feature and view go to a UI binder and an analytics binder. A
 * Disposable plugin ties the feature's lifetime to the node.
 */
package dependency

import analytics.Analytics
import analytics.errors.AnalyticsErrorMapper
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.input.field.InputFieldAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import flags.state.FlagState
import pm.tech.block.recovery.enter_phone.RestorePasswordPhoneV2AppearanceConfig
import sdui.config.FieldValidatorFactory

internal class RestorePasswordPhoneBlockFactory(
    private val restorePasswordPhoneFeatureFactory: RestorePasswordPhoneFeatureFactoryClient,
    private val navigationDispatcher: EffectDispatcher,
    private val fieldValidatorFactory: FieldValidatorFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
    private val toastDispatcher: ToastHost,
    private val inputFieldAdapter: InputFieldAdapter
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // An unchecked cast, so any other config type makes create throw ClassCastException.
        val config = param.config as RestorePasswordPhoneV2AppearanceConfig
        val restorePasswordPhoneView = RestorePasswordPhoneV2ViewImpl()
        // Each node gets its own validator, built from the config's phone validation rules and
        // wrapped by PhoneValidatorImpl, and its own feature built through the delegate factory.
        val restorePasswordFeature = restorePasswordPhoneFeatureFactory.createDelegateFactory(
            PhoneValidatorImpl(
                fieldValidatorFactory.create(
                    config.phoneFieldConfig.validation
                )
            )
        ).createFeature()

        val bindings = listOf<ComponentItem>(
            RestorePhoneBinder(
                feature = restorePasswordFeature,
                appearanceConfig = config,
                navigationDispatcher = navigationDispatcher,
                view = restorePasswordPhoneView,
                buttonAdapter = buttonAdapter,
                toastDispatcher = toastDispatcher,
                inputFieldAdapter = inputFieldAdapter
            ),
            RestorePhoneAnalyticsBinder(
                feature = restorePasswordFeature,
                view = restorePasswordPhoneView,
                analytics = analytics,
                analyticsErrorMapper = analyticsErrorMapper
            ),
            Disposable {
                // Runs when the node is disposed, so the feature created above is cancelled rather
                // than outliving its node.
                restorePasswordFeature.cancel()
            }
        )

        // The view given here is the same instance both binders received, so state rendered by the
        // binders reaches this node's view.
        return Node(
            plugins = bindings,
            listItemNodeView = restorePasswordPhoneView,
            sensitiveDataHolder = FlagState.ActiveState.INSTANCE
        )
    }
}
