/*
 * Builds the picker block's node. It reads a required scope id from the appearance bundle and gets
 * a relay for that scope. The same relay is used as both the model-state observer and the cancel
 * relay of a new feature. The feature, view and appearance config then go into a presenter. The
 * node holds the presenter and a disposable plugin that cancels the feature.
 */
package bottomsheet.picker

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import localization.PickerRelay
import localization.PickerRelayFactory
import pm.tech.block.bottom_sheet_picker_regular.BottomSheetPickerRegularAppearanceConfig

class BottomSheetPickerRegularBlockFactory(
    private val featureFactory: NodeParams,
    private val bottomSheetPickerRegularRelayFactory: PickerRelayFactory,
    private val navigationDispatcher: EffectDispatcher
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = BottomSheetPickerRegularViewImpl()
        // A null bundle and a missing key both give null here, which leads to the
        // IllegalArgumentException; the view made above is then dropped.
        val scopeId: String? = param.bundle?.getString("scopeId")
        if (scopeId != null) {
            // The cast throws ClassCastException if the factory returns another type.
            val relay = bottomSheetPickerRegularRelayFactory.create(scopeId = scopeId) as PickerRelay
            val feature = featureFactory.create(
                modelStateObserver = relay,
                cancelRelay = relay
            ).createFeature()

            // The config must be this exact type, or the cast throws before any presenter exists.
            val config = param.config as BottomSheetPickerRegularAppearanceConfig
            val presenter = BottomSheetPickerPresenter(
                feature = feature,
                view = view,
                config = config,
                navigationDispatcher = navigationDispatcher,
            )
            return Node(
                plugins = listOf(
                    Disposable {
                        cancelFeature(feature = feature)
                    },
                    presenter
                ),
                view = view
            )

        } else {
            throw IllegalArgumentException("Scope id is required")
        }
    }

    private fun cancelFeature(feature: PickerContract) {
        feature.cancel()
    }
}
