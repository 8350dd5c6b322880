package app.jalvedor.outcome

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The bet-slip selection calls: add an outcome, remove one, clear the slip, drop the inactive
 * outcomes. Each answers only success or failure; the new slip goes out through the relay.
 * (Kotlin form of MenuApi.java, whose continuation-taking methods Kotlin cannot override as
 * suspend functions.)
 */
interface MenuApi {
    suspend fun fetchMenu(id: String, category: String, viewType: ViewType): MwResult<Unit, NetworkError<Unit>>

    suspend fun fetchMenuById(id: String): MwResult<Unit, NetworkError<Unit>>

    suspend fun fetchMenuItems(): MwResult<Unit, NetworkError<Unit>>

    suspend fun fetchMenuSections(): MwResult<Unit, NetworkError<Unit>>
}
