/*
 * Builds the bonusPicker block's node: a feature made from the config, a fresh view, and the
 * presenter that joins them.
 */
package pm.tech.block.integrated.signup.bonus_picker

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher

/**
 * The bonusPicker block: the row that shows the picked sign-up bonus and opens the bonus picker.
 */
internal class BonusPickerBlockFactory(
    private val featureFactory: BonusPickerFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Precondition: param.config must be a BonusPickerAppearanceConfig, otherwise this cast
        // throws.
        val config = (param.config as BonusPickerAppearanceConfig).config
        val feature = featureFactory.create(config)
        val view = BonusPickerViewImpl()
        // The Disposable cancels the feature together with the node, so each node owns the one
        // feature it created.
        return Node(
            listOf(
                BonusPickerPresenter(feature, view, config, navigationDispatcher, imageAdapter),
                Disposable { feature.cancel() },
            ),
            view,
        )
    }
}
