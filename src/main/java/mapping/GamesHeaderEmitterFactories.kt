package mapping

import gameslist.GamesHeaderSink
import jalvedor.mapping.GamesByCategoriesHeaderEmitter
import jalvedor.mapping.GamesByProductTypeHeaderEmitter

/** Makes the header emitter of a games list by categories. */
fun interface GamesByCategoriesHeaderEmitterFactory {
    fun map(arg: GamesByCategoriesHeaderEmitter.GamesByCategoriesHeaderArg): GamesHeaderSink
}

/** Makes the header emitter of a games list by product type (recommender and wagering lists). */
fun interface GamesByProductTypeHeaderEmitterFactory {
    fun map(arg: GamesByProductTypeHeaderEmitter.GamesByProductTypeHeaderArg): GamesHeaderSink
}
