package games

/**
 * The id of a game, as in [Game.id]; favourites are matched by it.
 */
typealias GameId = String
