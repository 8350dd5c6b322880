package recentgames

/**
 * What the recent games features read and load the recent games through.
 */
interface RecentFetcher : RecentGamesSource, RecentGamesLoader
