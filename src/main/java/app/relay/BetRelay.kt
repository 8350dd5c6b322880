/*
 * Relays Bet values to collectors through a shared flow that keeps the latest one.
 */
package app.relay

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import pm.tech.block.subs.bet_history.base.Bet

class BetRelay : DetailParamRelay {
    /**
     * New collectors receive the last Bet, and DROP_OLDEST makes tryEmit always succeed.
     */
    private val eventsFlow = MutableSharedFlow<Bet>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val events: Flow<Bet>
        get() = eventsFlow

    override fun publish(param: Bet) {
        eventsFlow.tryEmit(param)
    }
}
