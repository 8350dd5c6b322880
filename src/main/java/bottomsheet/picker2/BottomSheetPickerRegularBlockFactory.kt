/*
 * Builds the node for a regular bottom-sheet picker. It reads a scope id from the appearance
 * bundle and looks up the events bus for that scope. It then builds a feature on that bus and
 * wires the feature to a fresh view through a presenter. The node's disposable plugin cancels the
 * feature, so the feature is torn down together with the node.
 */
package bottomsheet.picker2

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.picker.events.ControllerSource
import app.picker.events.MutableEventsBus
import pm.tech.block.bottom_sheet_picker_regular_v2.BottomSheetPickerRegularAppearanceConfigV2

class BottomSheetPickerRegularBlockFactory(
    private val featureFactory: BottomSheetPickerRegularFeatureProviderFactory,
    private val bottomSheetPickerRegularRelayFactory: ControllerSource,
    private val navigationDispatcher: EffectDispatcher,
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = BottomSheetPickerRegularViewImplV2()
        // A missing bundle and a missing scopeId entry both fail with IllegalArgumentException,
        // carrying the same message.
        val bundle = requireNotNull(param.bundle) {
            "Scope id is required"
        }
        val scopeId = requireNotNull(bundle.getString("scopeId")) {
            "Scope id is required"
        }
        // The cast throws ClassCastException if the source returns any other kind of bus for this
        // scope.
        val bus = bottomSheetPickerRegularRelayFactory.acquire(scopeId) as MutableEventsBus
        // The same bus is passed as both arguments.
        val feature = featureFactory.create(
            bus,
            bus,
        ).createFeature()
        val presenter = BottomSheetPickerPresenter(
            feature = feature,
            view = view,
            config = param.config as BottomSheetPickerRegularAppearanceConfigV2,
            navigationDispatcher = navigationDispatcher,
        )
        return Node(
            plugins = listOf(
                Disposable {
                    cancelFeature(feature)
                },
                presenter,
            ),
            view = view,
        )
    }

    private fun cancelFeature(feature: BottomSheetPickerRegularFeature) {
        feature.cancel()
    }
}
