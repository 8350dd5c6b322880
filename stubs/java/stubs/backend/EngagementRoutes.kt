// Stand-in for the app's backend (not the app's code): the engagement service's pop-ups (catfish
// banners and push pop-ups). It holds the brand's limits and each account's pop-ups, hands out the
// next one of the kinds the app asks for, and keeps the shows and clicks the app reports.
package stubs.backend

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

class EngagementRoutes(private val accounts: Accounts) {

    /** A pop-up for an account: [contractId] is its kind (1 catfish, 2 push), [body] as the app shows it. */
    class PopUp(val id: Long, val contractId: Int, val body: JsonObject)

    /** A kind's limits: how many of its pop-ups the app shows, and the seconds between two. */
    class Limit(val messageLimit: Int, val nextShowDelay: Long)

    val limits: MutableMap<Int, Limit> = ConcurrentHashMap(mapOf(CATFISH to Limit(3, 60), PUSH to Limit(3, 60)))

    /** Account number to its pop-ups not answered yet (clicked, opened or closed), oldest first. */
    private val pending = ConcurrentHashMap<String, MutableList<PopUp>>()

    /** Pop-up id to the events the app reported for it ("shown", then the click's action), in order. */
    val tracked: MutableMap<Long, List<String>> = ConcurrentHashMap()

    fun send(account: Account, popUp: PopUp) {
        pending.getOrPut(account.number) { mutableListOf() }.let { synchronized(it) { it += popUp } }
    }

    fun register(router: Router) {
        router.get("api/v1/notifications/pop-up/brand-settings") { call ->
            call.account()
            Reply.ok(buildJsonObject {
                put("contractLimits", buildJsonArray {
                    limits.forEach { (contractId, limit) ->
                        add(buildJsonObject {
                            put("contractId", contractId)
                            put("messageLimit", limit.messageLimit)
                            put("nextShowDelay", limit.nextShowDelay)
                        })
                    }
                })
            })
        }
        router.get("api/v1/notifications/pop-up/next-message", ::nextMessage)
        router.post("api/platform/v1/crm/v1/nc-pop-up/show") { call -> track(call, "shown") }
        router.post("api/platform/v1/crm/v1/nc-pop-up/click") { call -> track(call, call.requireString("action")) }
    }

    /** The oldest pending pop-up of the kinds asked for; none is a 204. */
    private fun nextMessage(call: Call): Reply {
        val kinds = call.query["contractId"].orEmpty().map {
            it.toIntOrNull() ?: throw ApiError(400, "BAD_REQUEST", "contractId must be a number")
        }
        if (kinds.isEmpty()) throw ApiError(400, "BAD_REQUEST", "contractId is required")
        val popUps = pending[call.account().number] ?: return Reply.noContent()
        val next = synchronized(popUps) { popUps.firstOrNull { it.contractId in kinds } } ?: return Reply.noContent()
        return Reply.ok(buildJsonObject {
            put("id", next.id)
            put("contractId", next.contractId)
            put("body", next.body)
        })
    }

    /** Keeps a show or a click of one of the account's pop-ups; a click answers it. */
    private fun track(call: Call, event: String): Reply {
        val id = (call.body["id"] as? JsonPrimitive)?.longOrNull ?: throw ApiError(400, "BAD_REQUEST", "id is required")
        val popUps = pending[call.account().number].orEmpty()
        val popUp = synchronized(popUps) { popUps.firstOrNull { it.id == id } }
            ?: throw ApiError(404, "NOT_FOUND", "No pending pop-up $id")
        if (event != "shown") synchronized(popUps) { (popUps as MutableList).remove(popUp) }
        tracked.merge(id, listOf(event)) { old, new -> old + new }
        return Reply.noContent()
    }

    private fun Call.account(): Account =
        accounts.session(header("X-Access-Token"), header("Authorization")?.removePrefix("Bearer "))?.account
            ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")

    companion object {
        const val CATFISH = 1
        const val PUSH = 2
    }
}
