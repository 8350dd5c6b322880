/*
 * Builds the language picker node from one view instance, a language feature created for a scope
 * id, and a presenter that drives the view from that feature. The feature is released through a
 * Disposable plugin listed next to the presenter, so creation and release use the same scope id.
 */
package app.language.picker

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import localisation.selection.LanguageSelectionFeatureFactory
import pm.tech.block.menu.language.picker.LanguageSelectionPickerAppearanceConfig

/**
 * Appearance factory for the language selection picker.
 */
class LanguageSelectionPickerFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val featureFactory: LanguageSelectionFeatureFactory,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        val view = LanguageSelectionPickerViewImpl()
        // A "scopeId" string in the bundle takes precedence; with no bundle or no such key, the
        // ancestor key is used instead.
        val scopeId = param.bundle?.getString("scopeId") ?: ancestorInfo.ancestorKey
        val feature = featureFactory.create(scopeId)

        // The presenter comes before the Disposable in the plugin list, and the cast of
        // param.config throws if the appearance carries a different config type.
        return Node(
            plugins =
                listOf<ComponentItem>(
                    LanguageSelectionPickerPresenter(
                        view = view,
                        config = param.config as LanguageSelectionPickerAppearanceConfig,
                        imageAdapter = imageAdapter,
                        navigationDispatcher = navigationDispatcher,
                        feature = feature,
                    ),
                    Disposable { featureFactory.releaseFeature(scopeId) },
                ),
            view = view,
        )
    }
}
