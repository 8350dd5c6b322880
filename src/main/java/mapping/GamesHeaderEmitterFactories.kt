package mapping

import jalvedor.mapping.ItemMapper
import jalvedor.mapping.StateMapper

/** Makes the header emitter of a games list by categories (the first commit's [ItemMapper]). */
fun interface GamesByCategoriesHeaderEmitterFactory : ItemMapper

/**
 * Makes the header emitter of a games list by product type (recommender and wagering lists; the
 * first commit's [StateMapper]).
 */
fun interface GamesByProductTypeHeaderEmitterFactory : StateMapper
