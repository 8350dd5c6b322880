/*
 * Builds one list node for the QAB slider, in which a single view contract is shared by a load
 * presenter and a click presenter. Both presenters are driven by one QabFeature. The feature comes
 * from FeatureRegistry.getOrCreate, keyed by the ancestor's identifier and the feature class's
 * simple name. QuavaVioFeatureFactory builds it when the registry calls the factory reference.
 */
package qab.slider

import analytics.Analytics
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import cancellation.Cancellable
import flags.state.FeatureRegistry

class QuavaVioComponentFactory internal constructor(
    private val featureFactory: QuavaVioFeatureFactory,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val linkManager: LinkManager,
    private val analytics: Analytics
) : BlockFactory {
    /**
     * Handed to the registry as the canceller. It cancels the stored value when that value
     * implements Cancellable and ignores any other value.
     */
    private object CancelIfCancellableAction : Function1<Any, Unit> {
        override fun invoke(it: Any) {
            if (it is Cancellable) it.cancel()
        }
    }

    private fun createFeature(): QabFeature {
        return featureFactory.createFeature()
    }

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val contract = QuavaVioV2ViewImpl()
        // simpleName is nullable in Kotlin reflection, which is why a null name throws here
        // instead of producing a registry key.
        val feature: QabFeature =
            FeatureRegistry.getOrCreate(
                identifier = ancestorInfo.identifier,
                key = QabFeature::class.simpleName
                    ?: throw IllegalArgumentException("Feature class name is not found"),
                factory = ::createFeature,
                canceller = CancelIfCancellableAction
            )
        // The same contract instance is given to both presenters and is also the node's list-item
        // view. The click presenter's position is the appearance's section index.
        return Node(
            plugins = listOf(
                QabLoadPresenter(
                    feature = feature,
                    view = contract,
                    imageAdapter = imageAdapter,
                    refreshKicker = refreshKicker,
                    linkManager = linkManager
                ),
                QabClickPresenter(
                    view = contract,
                    analytics = analytics,
                    feature = feature,
                    position = param.sectionIndex
                )
            ),
            listItemNodeView = contract
        )
    }

}
