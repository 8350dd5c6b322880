/*
 * Builds a QuavaVio block node from one view, a side-effect relay opened for the block, and a
 * single presenter wiring them to the navigation dispatcher and image adapter.
 */
package app.quavavio.factory

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.effects.Gateway
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import pm.tech.block.qab_slider.QuavaVioAppearanceConfig
import pm.tech.block.qab_slider.QuavaVioPresenter
import pm.tech.block.qab_slider.QuavaVioViewImpl

class QuavaVioBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val sideEffectRelayFactory: Gateway
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Joins the ancestor key with this factory's hash code, so every block this instance
        // builds under one ancestor gets the same id.
        val id = "${ancestorInfo.ancestorKey}${hashCode()}"

        // The config must be a QuavaVioAppearanceConfig; any other type throws ClassCastException.
        val config = param.config as QuavaVioAppearanceConfig
        val quavaVioView = QuavaVioViewImpl()
        val sideEffectRelay = sideEffectRelayFactory.open(ancestorInfo.ancestorKey, id)
        val presenters = listOf(
            QuavaVioPresenter(
                navigationDispatcher = navigationDispatcher,
                quavaVioAppearanceConfig = config,
                view = quavaVioView,
                imageAdapter = imageAdapter,
                sideEffectRelay = sideEffectRelay
            )
        )

        return Node(presenters, quavaVioView)
    }
}
