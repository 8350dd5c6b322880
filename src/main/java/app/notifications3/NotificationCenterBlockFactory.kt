/*
 * Builds the notification center block: each create call makes a fresh view, a feature configured
 * from the appearance config, and a presenter that ties these to the adapters, the link manager
 * and a refresh controller acquired under the notifications refresh key. The returned Node carries
 * a Disposable that cancels the feature and releases that key. Each create therefore pairs one
 * acquire with one release, and the release happens when the node is disposed.
 */
package app.notifications3

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.date.DateFormatter
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.refresh.RefreshController
import app.refresh.RefreshEvent
import app.refresh.RefreshEventListener
import bounty.button.ButtonEntityAdapter
import pm.tech.block.account.notification_center.NotificationCenterAppearanceConfig

internal class NotificationCenterBlockFactory(
    private val featureFactory: NotificationCenterFeatureFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val dateFormatter: DateFormatter,
    private val refreshRelayFactory: RefreshEventListener,
    private val openLinkManager: LinkManager,
) : BlockFactory {
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val notificationView = NotificationCenterViewImpl()
        // The cast throws ClassCastException if the block is configured with any other config
        // type; its count and category fields set what the feature requests.
        val appearanceConfig = param.config as NotificationCenterAppearanceConfig

        val notificationFeature = featureFactory.create(
            appearanceConfig.requestNotificationCount,
            appearanceConfig.requestNotificationCategory
        )

        val refreshKey = RefreshEvent.REFRESH_NOTIFICATIONS.toString()
        // The same refreshKey string is passed to release in cancelAndRelay, so the key acquired
        // here is the one given back on dispose.
        val refreshController = refreshRelayFactory.acquire(refreshKey) as RefreshController
        val presenter = NotificationCenterPresenter(
            notificationFeature,
            notificationView,
            appearanceConfig,
            buttonAdapter,
            imageAdapter,
            refreshKicker,
            dateFormatter,
            openLinkManager,
            refreshController
        )

        return Node(
            plugins = listOf(Disposable { cancelAndRelay(notificationFeature, refreshKey) }, presenter),
            view = notificationView
        )
    }

    // On dispose: stop the feature and relay the refresh key.
    private fun cancelAndRelay(
        notificationsFeature: NotificationsContract,
        refreshKey: String
    ) {
        notificationsFeature.cancel()
        refreshRelayFactory.release(refreshKey)
    }
}
