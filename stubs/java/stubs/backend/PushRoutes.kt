// Stand-in for the app's backend (not the app's code): the push service's subscriptions and
// delivery reports. It keeps each device's subscription by its push token (the account it was made
// for, and whether it holds), and, for each notification id, the events the app reported for it, in
// order.
package stubs.backend

import java.util.concurrent.ConcurrentHashMap

class PushRoutes(private val accounts: Accounts) {

    /** Notification id to the events reported for it ("delivered", "opened"), in order. */
    val tracked: MutableMap<String, List<String>> = ConcurrentHashMap()

    /** A device's push subscription: the account's number, and whether pushes go to the device. */
    data class Subscription(val account: String, val subscribed: Boolean, val deviceName: String)

    /** Push token to the subscription of the device that holds it. */
    val subscriptions: MutableMap<String, Subscription> = ConcurrentHashMap()

    fun register(router: Router) {
        router.post("api/platform/gw/subscriptions/apppush/track", ::track)
        router.post("api/platform/gw/subscriptions/apppush/subscription", ::subscribe)
    }

    private fun track(call: Call): Reply {
        val id = call.requireString("notificationId")
        val event = call.requireString("eventName")
        call.requireString("receivedAt").toLongOrNull()
            ?: throw ApiError(400, "BAD_REQUEST", "receivedAt must be epoch seconds")
        tracked.merge(id, listOf(event)) { old, new -> old + new }
        return Reply.noContent()
    }

    /**
     * A subscription needs a live session; the token alone ends its device's subscription, since
     * the app unsubscribes as it logs out and its session may already be gone.
     */
    private fun subscribe(call: Call): Reply {
        val token = call.requireString("token")
        val deviceName = call.requireString("deviceName")
        when (call.requireString("status")) {
            "subscribed" -> {
                val account = accounts.session(call.header("X-Access-Token"), null)?.account
                    ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")
                subscriptions[token] = Subscription(account.number, true, deviceName)
            }
            "unsubscribed" -> subscriptions.computeIfPresent(token) { _, held -> held.copy(subscribed = false) }
                ?: throw ApiError(404, "NOT_FOUND", "No subscription for this token")
            else -> throw ApiError(400, "BAD_REQUEST", "status must be subscribed or unsubscribed")
        }
        return Reply.noContent()
    }
}
