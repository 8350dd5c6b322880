package gameslist

import pm.tech.block.subs.games_basic.common.GameResponse

/**
 * Takes the games a list has loaded so far and tells the screen's header what they are (its
 * title and subtitle).
 */
interface GamesHeaderSink {
    suspend fun emitHeader(list: List<GameResponse>)
}
