/*
 * Builds the preview block's Node. It picks a navigator from the appearance config's type and gets
 * a feature through the Sentinel's dispatchMode. The first lambda creates a feature keyed by the
 * ancestor key, and the second creates one from the reactive model. The presenter and the
 * engagement tracker share that one feature and the view. A Disposable later releases the keyed
 * feature through the same dispatchMode, with a no-op in the second branch.
 */
package pm.tech.block.jalvedor.preview.v2

import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorFeatureFactory2
import app.header.component.Disposable
import app.typing.EngagementLocker
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import pm.tech.core.utils.sports.OddsFormatter
import app.jalvedor.preview.JalvedorNavigator
import app.jalvedor.preview.JalvedorPreviewPresenter
import app.jalvedor.preview.JalvedorPreviewView2
import app.jalvedor.preview.EngagementTracker
import app.jalvedor.preview.PreviewConfigAdapter
import app.jalvedor.mapper2.JalvedorFeatureModel
import app.platform.Sentinel
import app.platform.dispatchMode

class JalvedorPreviewV2BlockFactory(
    private val jalvedorFeatureFactory: JalvedorFeatureFactory2,
    private val reactiveJalvedorFeatureFactory: JalvedorFeatureModel,
    private val jalvedorStrategy: Sentinel,
    private val navigationDispatcher: EffectDispatcher,
    private val engagementLocker: EngagementLocker,
    private val oddsFormatter: OddsFormatter,
) : BlockFactory {
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        val view = JalvedorPreviewView2()
        // Only these two config classes are accepted. Any other config throws
        // IllegalArgumentException before any feature is created.
        val navigator: JalvedorNavigator = when (val config = param.config) {
            is JalvedorPreviewV2AppearanceConfig -> PreviewConfigAdapter(config)
            is DefaultJalvedorPreviewAppearanceConfig -> DefaultJalvedorPreviewConfigAdapter(config.config)
            else -> throw IllegalArgumentException("Unsupported config type")
        }
        // The key is read once, so the same value is used to create the feature and to release it
        // in the Disposable.
        val ancestorKey = ancestorInfo.ancestorKey
        val feature = jalvedorStrategy.dispatchMode(
            { createJalvedorFeature(ancestorKey) },
            { reactiveFeatureFor(it) },
        )

        val presenter = JalvedorPreviewPresenter(view, navigator, feature, navigationDispatcher, oddsFormatter)
        // The tracker receives the same feature instance as the presenter, so both act on one
        // state.
        val tracker = EngagementTracker(feature, engagementLocker, navigator.selections)

        // Plugins are listed in this order: the presenter, then the tracker, then the release
        // Disposable.
        return Node(
            plugins = listOf(
                presenter,
                tracker,
                Disposable { jalvedorStrategy.dispatchMode({ removeJalvedorItem(ancestorKey) }, {}) },
            ),
            view = view,
        )
    }

    /**
     * The factory result is cast to JalvedorContract. A different type fails with
     * ClassCastException.
     */
    private fun createJalvedorFeature(s: String): JalvedorContract =
        jalvedorFeatureFactory.create(s) as JalvedorContract

    /**
     * The Sentinel.Base argument is ignored. Each call creates a new feature from the reactive
     * model.
     */
    private fun reactiveFeatureFor(it: Sentinel.Base): JalvedorContract =
        reactiveJalvedorFeatureFactory.create()

    private fun removeJalvedorItem(s: String) {
        // Releases the feature under the key passed to createJalvedorFeature.
        jalvedorFeatureFactory.release(s)
    }

    /** The block's reactive feature and release, under the names the lambda holders of `app.jalvedor.preview` call. */
    companion object {
        /**
         * Ignores its second argument and creates a new feature from the given factory's reactive
         * model.
         */
        @JvmStatic
        fun reactiveFeatureFor(factory: JalvedorPreviewV2BlockFactory, unused: Any?): JalvedorContract =
            factory.reactiveJalvedorFeatureFactory.create()

        /**
         * Returns Unit whatever argument is passed.
         */
        @JvmStatic
        fun acknowledgeEvent(unused: Any?): Any = Unit
    }
}
