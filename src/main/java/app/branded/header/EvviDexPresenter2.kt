/*
 * Builds the branded header block. create reads an AbaHeaderAppearanceConfigV2 from the appearance
 * and gets the balance and notifications-counter features from FeatureRegistry under the
 * ancestor's identifier. It then creates a new ABA header feature, wired to the header-to-host and
 * host-to-header relays acquired for the ancestor key. All of these go, with a new EvviDexView, to
 * EvviDexPresenter. The returned Node carries the presenter and a Disposable that cancels the ABA
 * header feature, while the registry features are given the canceller objects instead.
 */
package app.branded.header

import app.aba.header.AbaHeaderBrandedFeatureFactory
import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.balance.BalanceFeatureFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.feature.registry.FeatureRegistry
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.ui.state.Host2HeaderEventRelayFactory
import bounty.button.ButtonEntityAdapter
import evvidex.NotificationsCounterFeature
import evvidex.NotificationsCounterFeatureFactory
import cancellation.Cancellable
import condition.action.Header2HostEventRelayFactory
import pm.tech.block.branded_header_v2.aba.AbaHeaderAppearanceConfigV2

class EvviDexPresenter2(
    private val notificationsCounterFeatureFactory: NotificationsCounterFeatureFactory,
    private val balanceFeatureFactory: BalanceFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val amountFormatter: CurrencyFormatter,
    private val host2HeaderEventRelayFactory: Host2HeaderEventRelayFactory,
    private val header2HostEventRelayFactory: Header2HostEventRelayFactory,
    private val abaHeaderBrandedFeatureFactory: AbaHeaderBrandedFeatureFactory,
) : BlockFactory {

    private fun createFeature(): BalanceFeature {
        return balanceFeatureFactory.create()
    }

    /**
     * qualifiedName is null only for local or anonymous classes, so for BalanceFeature this yields
     * its fully qualified name, which serves as the registry key; getFeatureMatchId builds the
     * counter key the same way.
     */
    private fun getBalanceMatchId() = BalanceFeature::class.qualifiedName
        ?: throw IllegalArgumentException("Feature class name is not found")

    private fun getFeatureMatchId() = NotificationsCounterFeature::class.qualifiedName
        ?: throw IllegalArgumentException("Feature class name is not found")

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // Unchecked cast: any other config type throws ClassCastException before any feature is
        // created.
        val config = param.config as AbaHeaderAppearanceConfigV2
        val view = EvviDexView()
        // First notification badge update interval found among the configured buttons
        val slowUpdateInterval = config.buttons.mapNotNull { it.badgeNotification?.updateIntervalMs }.firstOrNull()

        val balanceFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = getBalanceMatchId(),
            factory = ::createFeature,
            canceller = BalanceFeatureCanceller
        )

        // The factory lambda captures slowUpdateInterval, taken from the first button that has
        // one. Buttons with intervals null, 5000 and 1000 give 5000, and when no button has an
        // interval, null reaches the counter factory.
        val notificationsCounterFeature = FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            getFeatureMatchId(),
            { notificationsCounterFeatureFactory.create(slowUpdateInterval).createFeature() },
            CounterFeatureCanceller
        )

        val abaHeaderFeature = abaHeaderBrandedFeatureFactory.createDao(
            headerEventSource = header2HostEventRelayFactory.acquire(ancestorKey),
            hostEventSource = host2HeaderEventRelayFactory.acquire(ancestorKey)
        ).createFeature()

        val presenter = EvviDexPresenter(
            config = config,
            notificationsCounterFeature = notificationsCounterFeature,
            balanceFeature = balanceFeature,
            abaHeaderFeature = abaHeaderFeature,
            navigationDispatcher = navigationDispatcher,
            view = view,
            buttonAdapter = buttonAdapter,
            amountFormatter = amountFormatter,
        )

        // Only abaHeaderFeature is cancelled by this node, since it is built on every create call
        // rather than taken from the registry.
        return Node(
            plugins = listOf(
                Disposable { abaHeaderFeature.cancel() },
                presenter,
            ),
            view = view
        )
    }

    /**
     * Cancels the value only when it implements Cancellable and ignores any other value.
     */
    object BalanceFeatureCanceller : (Any) -> Unit {
        override fun invoke(it: Any) {
            if (it is Cancellable) {
                it.cancel()
            }
        }
    }

    /**
     * Same check as BalanceFeatureCanceller, passed to the registry for the notifications-counter
     * feature.
     */
    object CounterFeatureCanceller : (Any) -> Unit {
        override fun invoke(it: Any) {
            if (it is Cancellable) {
                it.cancel()
            }
        }
    }
}
