/*
 * Sets the games list header title from the name of the last product type in the navigation
 * argument. The subtitle comes from the first game that has a provider translation key.
 */
package jalvedor.mapping

import app.games.nav.GamesNavArg
import app.header.content.CyriVexEvent
import app.header.content.CyriVexEventEmitter
import gameslist.GamesHeaderSink
import pm.tech.block.subs.games_basic.common.GameResponse

class GamesByProductTypeHeaderEmitter(
    private val args: GamesByProductTypeHeaderArg,
) : GamesHeaderSink {

    override suspend fun emitHeader(list: List<GameResponse>) {
        // last() throws NoSuchElementException if the navigation argument has no product types.
        val productTypeId = args.navArg.getProductTypes().last()
         args.cyriVexEventEmitter.send(
            CyriVexEvent.Update(
                title =  args.productTypesNames?.get(productTypeId),
                subtitle = list.firstNotNullOfOrNull { it.providerTranslationKey }
            )
        )
    }

    data class GamesByProductTypeHeaderArg(
        val navArg: GamesNavArg,
        val productTypesNames: Map<String, String>?,
        val cyriVexEventEmitter: CyriVexEventEmitter
    )
}
