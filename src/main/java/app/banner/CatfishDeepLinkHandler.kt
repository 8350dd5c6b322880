/*
 * Builds the engagement banner block for the navigation layer. create reads the engagement id from
 * the appearance bundle and resolves an expiration time. It asks the feature factory for a
 * feature, then returns a Node that holds a new view, an EngagementPresenter and a Disposable that
 * cancels that feature. Each call creates its own feature, presenter and view, and the Disposable
 * ties the feature's lifetime to the node's.
 */
package app.banner

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.engagement.iolite.CatfishEngagementManager
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.LinkManager
import java.util.Date

class CatfishDeepLinkHandler(
    private val engagementManager: CatfishEngagementManager,
    private val featureFactory: CatfishFeatureFactory,
    private val catfishMapper: NodeParams,
    private val navigationDispatcher: EffectDispatcher,
    private val appLinkManager: LinkManager
) : BlockFactory {

    private fun cancelFeature(feature: EngagementFeature) {
        feature.cancel()
    }

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // A null bundle throws here, so callers must put the id under this key.
        val engagementId = param.bundle?.getLong(
            "engagement_id"
        ) ?: throw IllegalArgumentException("engagementId is required")

        val engagement = engagementManager.getEngagement()
        // A saved expiration time wins; without any the engagement never expires.
        val expInMillis = ancestorInfo.savedStateMap?.get(
            "engagement_exp_time"
        ) as? Long ?: engagement?.expiration?.time ?: Long.MAX_VALUE

        // With the Long.MAX_VALUE fallback, this date lies so far ahead that the expiry delay
        // never runs out. The same Date goes to both the feature and the presenter, so they agree
        // on one expiration.
        val date = Date(expInMillis)

        val feature = featureFactory.createFeature(
            engagement = engagement,
            engagementId = engagementId,
            expirationDate = date
        )

        val view = CatfishViewImpl()

        val items = listOf<ComponentItem>(
            EngagementPresenter(
                view = view,
                feature = feature,
                mapper = catfishMapper,
                engagementManager = engagementManager,
                expirationDate = date,
                navigationDispatcher = navigationDispatcher,
                appLinkManager = appLinkManager
            ),
            Disposable {
                // Cancels the feature when the node is disposed, which stops its work.
                cancelFeature(feature)
            }
        )

        return Node(items, view)
    }
}
