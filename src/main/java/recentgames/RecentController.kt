package recentgames

/** Where a launched game is recorded, as the game launch store names it. */
typealias RecentController = RecentGamesLoader
