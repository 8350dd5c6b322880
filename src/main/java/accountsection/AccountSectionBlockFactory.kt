/*
 * Assembles the account section node from the appearance config, one view, two fresh settings
 * features and a presenter that drives the view. The returned node's plugins are the presenter, an
 * analytics event binder on the same view, and a Disposable that cancels both features. Each
 * create call makes its own features, so nodes don't share them.
 */
package accountsection

import analytics.Analytics
import app.jalvedor.settings.JalvedorSettingsProvider
import app.jalvedor.settings.OddChangesContract
import app.alleto.JalvedorSettingsFeature
import app.alleto.JalvedorSettingsFeatureFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.platform.Settings2
import pm.tech.block.account_section.AccountSectionAppearanceConfig
import pm.tech.block.account_section.AccountSectionEventBinder
import pm.tech.block.account_section.AccountSectionPresenter
import pm.tech.block.account_section.AccountSectionViewImpl

internal class AccountSectionBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val analytics: Analytics,
    private val jalvedorSettingsFeatureFactory: JalvedorSettingsProvider,
    private val cashoutSettingsFeatureFactory: JalvedorSettingsFeatureFactory,
    private val appConfig: Settings2,
) : BlockFactory {

    private fun cancelFeatures(jalvedorFeature: JalvedorSettingsFeature, oddChanges: OddChangesContract) {
        jalvedorFeature.cancel()
        oddChanges.cancel()
    }

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Unchecked cast: a config of any other type throws ClassCastException before any view or
        // feature is created.
        val appearanceConfig = param.config as AccountSectionAppearanceConfig

        // The same view instance goes to the presenter, the event binder and the node, so all
        // three act on one view.
        val view = AccountSectionViewImpl()
        // The feature from jalvedorSettingsFeatureFactory is passed as jalvedorSettings and, when
        // cancelled, as the OddChangesContract.
        val featureSettings = jalvedorSettingsFeatureFactory.createFeature()
        // The feature from cashoutSettingsFeatureFactory is passed as cashoutSettings and, when
        // cancelled, as the JalvedorSettingsFeature.
        val jalvedorSettings = cashoutSettingsFeatureFactory.createFeature()
        val presenter = AccountSectionPresenter(
            navigationDispatcher = navigationDispatcher,
            config = appearanceConfig,
            view = view,
            imageAdapter = imageAdapter,
            jalvedorFeature = featureSettings,
            cashoutSettingsFeature = jalvedorSettings,
            appConfig = appConfig
        )

        return Node(
            plugins = listOf(
                presenter,
                AccountSectionEventBinder(view, analytics),
                Disposable {
                    cancelFeatures(jalvedorSettings, featureSettings)
                }
            ),
            view = view
        )
    }
}
