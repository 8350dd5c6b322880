// Stand-in for the app's backend (not the app's code): the session migration from another app of
// the brand, which trades that app's session token for a session of this one.
package stubs.backend

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class MigrationRoutes(private val accounts: Accounts) {

    fun register(router: Router) {
        router.post("api/auth/token-exchange") { call ->
            val session = accounts.exchange(call.requireString("token"))
            Reply.ok(buildJsonObject {
                put("accessToken", session.accessToken)
                put("refreshToken", session.refreshToken)
            })
        }
    }
}
