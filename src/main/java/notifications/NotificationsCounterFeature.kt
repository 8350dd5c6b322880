package notifications

import app.evvidex.EvviDexContract

/**
 * The branded header's notifications count: the first load and each refresh (re)start its
 * polling.
 */
interface NotificationsCounterFeature : EvviDexContract {

    enum class Action { Load, Refresh }

    fun notifyChange(action: Action) {
        accept(EvviDexContract.Intent.Start)
    }
}
