package games

import pm.tech.block.subs.games_basic.common.GameResponse

/**
 * Turns a game of a server response into the game the app shows.
 */
fun interface GameMapper {
    fun map(response: GameResponse): Game
}
