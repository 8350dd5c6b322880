/*
 * Implements BlockFactory for gamification, taking a feature factory holder, gamification API, web
 * browser factory, link manager and effect dispatcher through its constructor. create returns a
 * new empty Node for every appearance and ancestor info it receives.
 */
package gamification.feature

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.LinkManager
import gamification.api.GamificationApi
import web.browser.WebBrowserFactory

class GamificationDataProvider(
    private val featureFactory: FeatureFactoryHolder,
    private val gamificationApi: GamificationApi,
    private val webBrowserFactory: WebBrowserFactory,
    private val linkManager: LinkManager,
    private val navigationDispatcher: EffectDispatcher,
): BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        return Node()
    }

}
