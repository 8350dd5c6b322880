/*
 * On create, asks the presenter's notifications counter feature to Load, but only if some
 * configured header button is a notification button. It unregisters itself afterwards only when
 * oneShot is false.
 */
package pm.tech.block.branded_header.regular

import lifecycle.bridge.Lifecycle
import notifications.NotificationsCounterFeature
import pm.tech.block.branded_header.regular.EvviDexAppearanceConfig.Config.HeaderButton

class EvviDexLifecycleCallbacks(
    private val oneShot: Boolean,
    private val lifecycle: Lifecycle,
    private val presenter: EvviDexPresenter
) : Lifecycle.LifecycleObserver {

    override fun onCreate() {
        val buttons = presenter.config.buttons
        if (buttons.any { it is HeaderButton.NotificationButton }) {
            presenter.notificationsCounterFeature.notifyChange(NotificationsCounterFeature.Action.Load)
        }

        if (!oneShot) {
            lifecycle.removeObserver(this)
        }
    }
}
