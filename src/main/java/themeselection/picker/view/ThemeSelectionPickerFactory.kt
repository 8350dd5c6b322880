/*
 * Builds the theme picker block. It creates the view and acquires a theme selection feature for a
 * scope key. It then returns a node whose presenter drives that view and whose disposable plugin
 * releases the same key.
 */
package themeselection.picker.view

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.theme.ThemeProvider
import app.theme.ThemeSelectionFeature
import pm.tech.block.menu.theme_selection.picker.ThemeSelectionPickerAppearanceConfig

class ThemeSelectionPickerFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val featureFactory: ThemeProvider,
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = ThemeSelectionPickerViewImpl()
        // A "scopeId" string in the appearance bundle wins; if the bundle or the key is missing,
        // the ancestor key is used instead.
        val scopeId = param.bundle?.getString("scopeId")
            ?: ancestorInfo.ancestorKey
        // This cast throws if the provider returns any other type for the scope.
        val feature: ThemeSelectionFeature = featureFactory.acquire(scopeId) as ThemeSelectionFeature

        return Node(
            plugins = listOf(
                ThemeSelectionPickerPresenter(
                    view = view,
                    config = param.config as ThemeSelectionPickerAppearanceConfig,
                    navigationDispatcher = navigationDispatcher,
                    feature = feature,
                ),
                Disposable { featureFactory.release(scopeId) },
            ),
            view = view,
        )
    }
}
