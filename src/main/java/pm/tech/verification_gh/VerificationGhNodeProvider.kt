/*
 * Builds the screen node for the verification block. It reads the appearance config and creates a
 * picker relay keyed by the ancestor key, a validator built from the config's rules, the feature,
 * a view, and the presenter that joins feature and view. The returned Node carries the view and
 * two plugins: one cancels the feature and then calls select on the relay factory with the same
 * key, and the other is the presenter itself.
 */
package pm.tech.verification_gh

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import flags.state.FlagState
import app.header.component.Disposable
import app.input.field.InputFieldAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import feature.FeatureAssistedFactory
import formatter.DateFormatter
import localization.BottomSheetPickerRegularRelayFactory
import pm.tech.core.sdui.config.block.AppearanceConfig
import validator.VerificationValidatorAssistedFactory

internal class VerificationGhNodeProvider(
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val featureAssistedFactory: FeatureAssistedFactory,
    private val verificationValidatorAssistedFactory: VerificationValidatorAssistedFactory,
    private val dateFormatter: DateFormatter,
    private val buttonAdapter: ButtonEntityAdapter,
    private val inputFieldAdapter: InputFieldAdapter,
    private val bottomSheetPickerRegularRelayFactory: BottomSheetPickerRegularRelayFactory
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // Any other config type makes this cast throw ClassCastException.
        val config = param.config as AccountVerificationGhNodeAppearanceConfig
        val ancestorKey = ancestorInfo.ancestorKey

        val pickerRelay = bottomSheetPickerRegularRelayFactory.create<Any>(
            ancestorKey
        )
        val view = AccountVerificationGhViewImpl()

        // Each document id maps to the validation of its field config; if two items share an id,
        // associate keeps the last one.
        val validator =
            verificationValidatorAssistedFactory.create(
                tertiaryRegex = config.tertiaryFieldConfig.validation,
                quaternaryRegex = config.quaternaryFieldConfig.validation,
                minAge = config.birthDateConfig.minAge,
                documents = config.documentConfig.documentItems.associate { it.documentId to it.fieldConfig.validation },
                secondaryRegex = config.secondaryFieldConfig.validation,
                primaryRegex = config.primaryFieldConfig.validation,
            )
        // The same picker relay serves as both pickerRelay and resultRelay. The first document
        // item is preselected, so an empty documentItems list makes first() throw
        // NoSuchElementException.
        val feature = featureAssistedFactory.create(
            validator = validator,
            pickerRelay = pickerRelay,
            resultRelay = pickerRelay
        ).createFeature(
            preselectedDocumentId = config.documentConfig.documentItems.first().documentId
        )

        // The ancestor key also serves as the presenter's scopeId, the same key used to create the
        // picker relay.
        val presenter = AccountVerificationGhPresenter(
            feature = feature,
            view = view,
            config = config,
            navigationDispatcher = navigationDispatcher,
            toastDispatcher = toastDispatcher,
            dateFormatter = dateFormatter,
            buttonAdapter = buttonAdapter,
            inputAdapter = inputFieldAdapter,
            scopeId = ancestorKey
        )

        return Node(
            plugins = listOf(
                Disposable {                    feature.cancel()
                    bottomSheetPickerRegularRelayFactory.select(ancestorKey)}, presenter
            ),
            view = view,
            sensitiveDataHolder = FlagState.ActiveState.INSTANCE
        )
    }
}
