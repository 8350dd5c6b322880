package app.jalvedor

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Changes the bet slip's bet type; the changed slip goes to the slip blocks.
 */
interface CashierV2View {

    enum class BetMode {
        SINGLE_BET,
        MULTI_BET,
    }

    suspend fun submit(type: BetMode): MwResult<Unit, NetworkError<Unit>>
}
