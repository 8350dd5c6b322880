/*
 * Builds the node for a language selection button from its appearance config. The button style
 * picks a flag or description view, and that single view instance is shared by the presenter and
 * the node. A feature contract is acquired under the ancestor key, and a Disposable plugin
 * releases that same key, pairing each acquire in create with one release.
 */
package pm.tech.block.menu.language.button

import app.component.AncestorInfo
import app.component.Node
import app.image.ImageAdapter
import app.header.component.Disposable
import app.languageselect.LanguageSelectionDescriptionButtonViewImpl
import app.languageselect.LanguageSelectionFlagButtonViewImpl
import app.languageselect.LanguageSelectionPresenter
import localisation.selection.LanguageSelectionEntities
import localisation.selection.LanguageSelectionContract
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.component.param.Appearance
import pm.tech.block.menu.language.button.LanguageSelectionButtonAppearanceConfig.ButtonStyle.DESCRIPTION
import pm.tech.block.menu.language.button.LanguageSelectionButtonAppearanceConfig.ButtonStyle.FLAG
import app.toast.ToastHost

class LanguageSelectionButtonFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val featureFactory: LanguageSelectionEntities,
    private val toastDispatcher: ToastHost,
) : BlockFactory {

    private fun openFeature(ancestorKey: String) {
        featureFactory.release(ancestorKey)
    }

    override fun create(appearance: Appearance, ancestorInfo: AncestorInfo): Node {
        // The cast throws ClassCastException if the block carries any other appearance config
        // type.
        val config = appearance.config as LanguageSelectionButtonAppearanceConfig
        // This when is an exhaustive expression over the enum, so a new ButtonStyle won't compile
        // until it gets a view here.
        val languageSelectionView = when (config.buttonStyle) {
            FLAG -> LanguageSelectionFlagButtonViewImpl()
            DESCRIPTION -> LanguageSelectionDescriptionButtonViewImpl()
        }

        val ancestorKey = ancestorInfo.ancestorKey
        // The cast assumes the entity stored under this key is a LanguageSelectionContract.
        val contract = featureFactory.acquire(ancestorKey) as LanguageSelectionContract

        return Node(
            plugins = listOf(
                LanguageSelectionPresenter(
                    view = languageSelectionView,
                    config = config,
                    navigationDispatcher = navigationDispatcher,
                    imageAdapter = imageAdapter,
                    ancestorInfo = ancestorInfo,
                    feature = contract,
                    toastDispatcher = toastDispatcher,
                ),
                Disposable {
                    openFeature(ancestorKey)
                },
            ),
            view = languageSelectionView,
        )
    }
}
