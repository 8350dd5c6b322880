package app.jalvedor

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Turns the bet slip's free-bet mode on or off and picks the free bet; the changed slip goes to the
 * slip blocks.
 */
interface FreeBetGateway {

    suspend fun enableFreeBet(enable: Boolean): MwResult<Unit, NetworkError<Unit>>

    suspend fun selectFreeBetId(freeBetId: String): MwResult<Unit, NetworkError<Unit>>
}
