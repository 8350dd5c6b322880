// Stand-in for the app's backend (not the app's code): the push service's delivery reports. It
// keeps, for each notification id, the events the app reported for it, in order.
package stubs.backend

import java.util.concurrent.ConcurrentHashMap

class PushRoutes {

    /** Notification id to the events reported for it ("delivered", "opened"), in order. */
    val tracked: MutableMap<String, List<String>> = ConcurrentHashMap()

    fun register(router: Router) {
        router.post("api/platform/gw/subscriptions/apppush/track", ::track)
    }

    private fun track(call: Call): Reply {
        val id = call.requireString("notificationId")
        val event = call.requireString("eventName")
        call.requireString("receivedAt").toLongOrNull()
            ?: throw ApiError(400, "BAD_REQUEST", "receivedAt must be epoch seconds")
        tracked.merge(id, listOf(event)) { old, new -> old + new }
        return Reply.noContent()
    }
}
