/*
 * Builds the node for an EvviDex header block from its V3 appearance config. It picks a badge
 * refresh interval from the buttons, then fetches or creates a balance feature and a cached
 * notifications counter feature in FeatureRegistry under the ancestor's identifier. Both features,
 * the injected services and one view instance go to an EvviDexPresenter. A refresh controller is
 * acquired for the notifications-refresh key during create and released by a Disposable attached
 * to the same node.
 */
package account.cashier

import app.account.AccountInfoManager
import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.balance.BalanceFeatureFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.features.FeatureRegistry
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.evvidex.EvviDexContract as NotificationsCounterFeature
import app.notifications2.NotificationsCounterFeatureFactory
import app.refresh.RefreshController
import app.refresh.RefreshEvent
import app.refresh.RefreshEventListener
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable
import pm.tech.block.branded_header_v3.regular.EvviDexAppearanceConfigV3
import pm.tech.core.sdui.EvviDexButtonConfigV3

class EvviDexFeature(
    private val notificationsCounterFeatureFactory: app.notifications2.NotificationsCounterFeatureFactory,
    private val balanceFeatureFactory: BalanceFeatureFactory,
    private val navigationDispatcher: app.navigation2.EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val amountFormatter: CurrencyFormatter,
    private val imageAdapter: ImageAdapter,
    private val accountInfoManager: AccountInfoManager,
    private val refreshRelayFactory: RefreshEventListener,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        // The cast is unchecked, so a config of any other type throws ClassCastException here.
        val data = param.config as EvviDexAppearanceConfigV3
        // The same view instance goes to the presenter and to the node, so state the presenter
        // pushes reaches the view the node exposes.
        val viewImpl = EvviDexViewImplV3()
        // The first button that declares a notification badge interval decides it.
        var updateIntervalMs: Long? = null
        data.buttons
            .forEach { button: EvviDexButtonConfigV3 ->
                val intervalMs: Long? = button.notificationBadge?.updateIntervalMs
                // Only a null value is overwritten, so intervals null, 30000, 5000 give 30000;
                // with no badge intervals at all the value stays null.
                if (updateIntervalMs == null) updateIntervalMs = intervalMs
            }
        // qualifiedName is null for local or anonymous classes; the name serves as the registry
        // key.
        val featureName = BalanceFeature::class.qualifiedName
            ?: throw IllegalArgumentException("Feature class name is not found")
        // Keyed by the ancestor identifier and the feature class name; the last lambda cancels the
        // feature when it is Cancellable.
        val balanceFeature = FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            featureName,
            { balanceFeatureFactory.create() },
            { if (it is Cancellable) it.cancel() }
        )

        return Node(
            listOf(
                EvviDexPresenter(
                    config = data,
                    notificationsCounterFeature = run {
                        val op = RefreshEvent.REFRESH_NOTIFICATIONS.toString()
                        // This runs on every create call, even when the registry already holds a
                        // feature, and the cast throws if the listener returns another type.
                        val refreshController = refreshRelayFactory.acquire(op) as RefreshController
                        val className = NotificationsCounterFeature::class.qualifiedName
                            ?: throw IllegalArgumentException("Feature class name is not found")
                        // The creation lambda reads updateIntervalMs after the loop above, so it
                        // sees the final chosen interval, and the new feature is wrapped by
                        // withCache.
                        FeatureRegistry.getOrCreate(
                            ancestorInfo.identifier,
                            className,
                            { notificationsCounterFeatureFactory.create(updateIntervalMs, refreshController).withCache() },
                            { if (it is Cancellable) it.cancel() }
                        )
                    },
                    balanceFeature = balanceFeature,
                    navigationDispatcher = navigationDispatcher,
                    view = viewImpl,
                    buttonAdapter = buttonAdapter,
                    amountFormatter = amountFormatter,
                    imageAdapter = imageAdapter,
                    accountInfoManager = accountInfoManager,
                ),
                Disposable {
                    // Lets go of the same key whose controller was handed to the notifications
                    // counter feature above.
                    val op = RefreshEvent.REFRESH_NOTIFICATIONS.toString()
                    refreshRelayFactory.release(op)
                }),
            view = viewImpl
        )
    }
}
