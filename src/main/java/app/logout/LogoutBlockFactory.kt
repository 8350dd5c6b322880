/*
 * Builds the logout bottom-sheet node for the navigation layer. Each call creates its own view and
 * its own logout feature, then casts the appearance config to the logout bottom-sheet type. The
 * node holds two items: a presenter that links view, config, buttons, navigation, feature and
 * analytics, and a disposable that cancels that same feature.
 */
package app.logout

import analytics.Analytics
import app.bottomsheet.BottomSheetRegularView
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import pm.tech.block.bottom_sheet_regular.logout.BottomSheetLogoutAppearanceConfig

class LogoutBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val analytics: Analytics,
    private val logoutFeatureFactory: LogoutFeatureFactory,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = BottomSheetRegularView()

        val feature = logoutFeatureFactory.create()
        // This cast throws ClassCastException if the factory is given an appearance whose config
        // is any other type.
        val cfg = param.config as BottomSheetLogoutAppearanceConfig

        return Node(
            listOf<ComponentItem>(
                LogoutPresenter(
                    view = view,
                    config = cfg,
                    buttonAdapter = buttonAdapter,
                    navigationDispatcher = navigationDispatcher,
                    feature = feature,
                    analytics = analytics
                ),
                Disposable {
                    // Cancels the feature created for this node when this item is disposed, so its
                    // lifetime is tied to the node.
                    feature.cancel()
                }
            ),
            view
        )
    }
}
