/*
 * Builds the slip header block. Each create call makes a fresh view, share feature and presenter,
 * and takes the slip feature kept under the screen's ancestor key. It returns a node whose plugins
 * are the presenter and a dispose step that undoes both features.
 */
package jalvedor.header

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.image.ImageAdapter
import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorFeatureFactory2
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import betshare.RenroLioFactory
import pm.tech.block.jalvedor.header.JalvedorHeaderAppearanceConfig

/**
 * Builds the slip header (`jalvedorHeader`) over the screen's keyed slip feature and a share
 * feature of its own.
 */
internal class JalvedorHeaderBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val jalvedorFeatureFactory: JalvedorFeatureFactory2,
    private val betShareFeatureFactory: RenroLioFactory,
    private val toastDispatcher: ToastHost,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The slip feature is looked up by this key and released by the same key on dispose, so
        // the two must stay paired.
        val key = ancestorInfo.ancestorKey
        val view = JalvedorHeaderViewImp()
        // This node owns its share feature alone, which is why the dispose step cancels it.
        val betShareFeature = betShareFeatureFactory.create()
        val presenter = JalvedorHeaderPresenter(
            navigationDispatcher = navigationDispatcher,
            view = view,
            config = param.config as JalvedorHeaderAppearanceConfig,
            imageAdapter = imageAdapter,
            jalvedorFeature = jalvedorFeatureFactory.create(key) as JalvedorContract,
            betShareFeature = betShareFeature,
            toastDispatcher = toastDispatcher,
        )
        return Node(
            view = view,
            plugins = listOf(
                Disposable {
                    // The share feature is cancelled first, then the keyed slip feature is handed
                    // back to its factory.
                    betShareFeature.cancel()
                    jalvedorFeatureFactory.release(key)
                },
                presenter,
            ),
        )
    }
}
