package app.relay

import app.cache2.Cache
import kotlinx.coroutines.flow.Flow
import pm.tech.block.subs.bet_history.base.Bet

/** The bet whose details are shown, as the screens that show them receive it. */
interface DetailParamRelayObserver {

    val events: Flow<Bet>

    fun observe(): Flow<Bet> = events
}

/** Hands the bet the user opened to the screens that show its details. */
interface DetailParamRelayEmitter {

    fun publish(param: Bet)

    fun emit(param: Bet) = publish(param)
}

/** Carries the opened bet from the bet history list to the bet details blocks. */
interface DetailParamRelay : DetailParamRelayObserver, DetailParamRelayEmitter

/** Keeps the relay that the blocks of a screen share. */
interface DetailParamRelayFactory : Cache {

    override fun acquire(key: String): DetailParamRelay
}
