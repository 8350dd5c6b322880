/*
 * Builds the type-switcher block. It creates the view and gets a feature, either looked up by
 * ancestor key or newly created, depending on jalvedorStrategy. It then wires the feature, view,
 * config and toast host into a JalsaTroFeature. The returned Node holds that component plus a
 * Disposable, so a feature taken by key is handed back when the block goes away.
 */
package jalvedor.typeswitcher

import app.jalvedor.JalvedorFacade
import app.jalvedor.mapper2.JalvedorFeatureModel
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.platform.Sentinel
import app.platform.dispatchMode
import app.toast.ToastHost
import pm.tech.block.jalvedor.full.typeswitcher.JalvedorTypeSwitcherAppearanceConfig

class JalvedorTypeSwitcherBlockFactory(
    private val jalvedorFeatureFactory: JalvedorFacade,
    private val reactiveJalvedorFeatureFactory: JalvedorFeatureModel,
    private val jalvedorStrategy: Sentinel,
    private val toastDispatcher: ToastHost
) : BlockFactory {
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val view = JalvedorTypeSwitcherViewImpl()
        // The same key is captured by both the getFeature and releaseFeature lambdas, so acquiring
        // and releasing target one entry.
        val ancestorKey = ancestorInfo.ancestorKey
        // This is an unchecked cast: an Appearance carrying any other config type throws
        // ClassCastException here.
        val config = param.config as JalvedorTypeSwitcherAppearanceConfig

        val feature = jalvedorStrategy.dispatchMode(
            regular = { jalvedorFeatureFactory.getFeature(ancestorKey) },
            reactive = { reactiveJalvedorFeatureFactory.create() }
        )
        val typeSwitcherBl = JalsaTroFeature(toastDispatcher, feature, view, config)
        val itemBls = listOf<ComponentItem>(
            // Releases the regular feature when the block is disposed
            Disposable {
                jalvedorStrategy.dispatchMode(
                    regular = { jalvedorFeatureFactory.releaseFeature(ancestorKey) },
                    reactive = { }
                )
            },
            typeSwitcherBl
        )
        return Node(itemBls, view)
    }
}
