/*
 * Builds the branded header component from an appearance parameter. The config is cast to
 * EvviDexAppearanceConfig. A balance feature and a notifications counter feature are fetched or
 * created in FeatureRegistry, each keyed by the ancestor identifier and the feature's qualified
 * class name. A refresh controller for the notifications refresh event is also obtained. These
 * feed an EvviDexPresenter bound to a new view, and the returned Component holds the presenter, a
 * disposable that reports the refresh event as cancelled, and the view as unbinder.
 */
package pm.tech.block.branded_header.regular

import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.balance.BalanceFeatureFactory
import app.component.AncestorInfo
import component.Component
import app.header.component.ComponentItem
import app.header.component.Disposable
import features.FeatureRegistry
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.LinkManager
import app.evvidex.Mapper
import notifications.NotificationsCounterFeature
import app.component.param.Appearance
import app.refresh.RefreshController
import app.refresh.RefreshEvent
import app.refresh.RefreshEventListener

class EvviDexBlockFactory(
    private val notificationsCounterFeatureFactory: Mapper,
    private val balanceFeatureFactory: BalanceFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val amountFormatter: CurrencyFormatter,
    private val imageAdapter: ImageAdapter,
    private val refreshRelayFactory: RefreshEventListener,
    private val linkManager: LinkManager
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Component {
        // This cast is unchecked, so a param whose config is any other type throws
        // ClassCastException here.
        val appearanceConfig = param.config as EvviDexAppearanceConfig
        val componentView =
            EvviDexViewImpl()
        // The registry receives the ancestor identifier plus class name as key, a lambda that
        // builds the feature, and BalanceFeatureCanceller for teardown.
        val balanceFeature =
            FeatureRegistry.getOrCreate(
                identifier = ancestorInfo.identifier,
                key = requireNotNull(BalanceFeature::class.qualifiedName) { "Feature class name is not found" },
                factory = { createBalanceFeature() },
                canceller = BalanceFeatureCanceller
            )
        // The key is the enum constant's toString. The same string is later passed to
        // notifyCancelled, so the controller request and the cancellation refer to one key.
        val refreshNotificationEvent =
            RefreshEvent.REFRESH_NOTIFICATIONS.toString()
        val refreshController: RefreshController =
            refreshRelayFactory.controllerFor(
                eventKey = refreshNotificationEvent,
            )

        // The lambda captures the refresh controller, so a notifications feature built here is
        // wired to the REFRESH_NOTIFICATIONS controller obtained just above.
        val notificationsCounterFeature =
            FeatureRegistry.getOrCreate(
                identifier = ancestorInfo.identifier,
                key = requireNotNull(NotificationsCounterFeature::class.qualifiedName) { "Feature class name is not found" },
                factory = {
                    createNotificationsFeature(refreshController)
                },
                canceller = NotificationsFeatureCanceller
            )
        // The presenter gets the inner appearanceConfig.config, which holds the logo and header
        // buttons it maps into view state.
        val presenter =
            EvviDexPresenter(
                config = appearanceConfig.config,
                notificationsCounterFeature = notificationsCounterFeature,
                balanceFeature = balanceFeature,
                navigationDispatcher = navigationDispatcher,
                view = componentView,
                amountFormatter = amountFormatter,
                imageAdapter = imageAdapter,
                linkManager = linkManager
            )
        // Disposal releases the refresh event. The balance and notifications features are left to
        // their registry destroy callbacks.
        return Component(
            listOf<ComponentItem>(
                presenter,
                Disposable {
                    cancelRefresh(
                        refreshRelayFactory,
                        refreshNotificationEvent
                    )
                }
            ),
            unbinder = componentView
        )
    }

    private fun createBalanceFeature() =
        balanceFeatureFactory.create()

    /**
     * Maps the refresh controller through the Mapper, then asks the mapped result to build the
     * feature.
     */
    private fun createNotificationsFeature(refreshController: RefreshController): NotificationsCounterFeature {
        return notificationsCounterFeatureFactory.map(refreshController).createFeature()
    }

    /**
     * Tells [RefreshEventListener] that [refreshNotificationEvent] is no longer needed.
     */
    private fun cancelRefresh(
        relayFactory: RefreshEventListener,
        refreshNotificationEvent: String
    ) {
        relayFactory.notifyCancelled(refreshNotificationEvent)
    }
}
