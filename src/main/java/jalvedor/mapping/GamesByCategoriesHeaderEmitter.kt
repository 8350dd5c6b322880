/*
 * Sets the toolbar header of a games list from the loaded games and the navigation categories.
 * When every game shares one product type with a known name, that name becomes the title and the
 * category name the subtitle; otherwise the category name is the title.
 */
package jalvedor.mapping

import app.games.nav.GamesNavArg
import app.header.content.CyriVexEvent
import app.header.content.CyriVexEventEmitter
import gameslist.GamesHeaderSink
import pm.tech.block.subs.games_basic.common.GameResponse

class GamesByCategoriesHeaderEmitter(
    private val args: GamesByCategoriesHeaderArg,
) : GamesHeaderSink {

    data class GamesByCategoriesHeaderArg(
        val navArg: GamesNavArg,
        val productTypesNames: Map<String, String>?,
        val categoriesNames: Map<String, String>?,
        val cyriVexEventEmitter: CyriVexEventEmitter
    )

    override suspend fun emitHeader(list: List<GameResponse>) {
        /**
         * A product type is used only when all games share one: [A, A] gives A, while [A, B] or an
         * empty list gives null.
         */
        val productType = list.map { it.productType }.toSet().singleOrNull()
        /**
         * last() throws NoSuchElementException if the navigation argument has no categories. The
         * last category is the one whose name is looked up.
         */
        val productTypeId = args.navArg.getCategories().last()
        val productTypesName = args.productTypesNames?.get(productType)
        val categoryName = args.categoriesNames?.get(productTypeId)
        // if we have categoryName not null , we display it as subtitle
        // in toolbar title we should display ProductTypesNames if possible,
        // else we should display category name
        productTypesName?.let {
            args.cyriVexEventEmitter.send(
                CyriVexEvent.Update(
                    title = productTypesName,
                    subtitle = categoryName
                )
            )
        } ?: args.cyriVexEventEmitter.send(
            CyriVexEvent.Update(title = categoryName, subtitle = null)
        )
    }
}
