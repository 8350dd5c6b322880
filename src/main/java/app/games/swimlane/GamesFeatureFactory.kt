package app.games.swimlane

import swimlane2.GamesDataSource
import swimlane2.GamesSwimlaneFeatureFactory

/** Makes the feature factory of a swimlane that shows the games of [loader]. */
fun interface GamesFeatureFactory {
    fun create(loader: GamesDataSource): GamesSwimlaneFeatureFactory
}
