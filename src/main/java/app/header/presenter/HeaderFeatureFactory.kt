/*
 * Builds the header block node from the appearance config: it creates the view and one presenter
 * wired to balance and notification-counter features obtained from FeatureRegistry. Both features
 * are requested under the ancestor's identifier together with the feature's qualified class name.
 * Each registration gets a canceller that cancels the feature when it implements Cancellable. The
 * returned Node holds the presenter as its only plugin next to the same view the presenter renders
 * into.
 */
package app.header.presenter

import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.balance.BalanceFeatureFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.feature.registry.FeatureRegistry
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import evvidex.NotificationsCounterFeature
import evvidex.NotificationsCounterFeatureFactory
import cancellation.Cancellable
import pm.tech.block.branded_header_v2.regular.EvviDexAppearanceConfigV2

internal class HeaderFeatureFactory(
    private val notificationsCounterFeatureFactory: NotificationsCounterFeatureFactory,
    private val balanceFeatureFactory: BalanceFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val amountFormatter: CurrencyFormatter,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Any config of another type fails here with ClassCastException.
        val config = param.config as EvviDexAppearanceConfigV2
        val view = EvviDexView()
        // Takes the interval of the first button whose notification badge has one; it stays null
        // when none does and is passed to the counter factory unchanged.
        val notificationUpdateInterval = config.buttons
            .firstNotNullOfOrNull { it.badgeNotification?.updateIntervalMs }

        return listOf(
            EvviDexPresenter(
                config = config,
                balanceFeature = FeatureRegistry.getOrCreate(
                    identifier = ancestorInfo.identifier,
                    key = BalanceFeature::class.qualifiedName
                        ?: throw IllegalArgumentException("Feature class name is not found"),
                    factory = { balanceFeatureFactory.createFeature() },
                    canceller = { (it as? Cancellable)?.cancel() },
                ),
                notificationsCounterFeature = FeatureRegistry.getOrCreate(
                    identifier = ancestorInfo.identifier,
                    key = NotificationsCounterFeature::class.qualifiedName
                        ?: throw IllegalArgumentException("Feature class name is not found"),
                    factory = { notificationsCounterFeatureFactory.create(partnerUpdateIntervalMs = notificationUpdateInterval).createFeature() },
                    canceller = { (it as? Cancellable)?.cancel() },
                ),
                navigationDispatcher = navigationDispatcher,
                view = view,
                buttonAdapter = buttonAdapter,
                amountFormatter = amountFormatter,
            )
        ).let { Node(plugins = it, view = view) }
    }
}
