/*
 * Converts a game response into a Game, taking the name and provider from translation keys.
 */
package games

import pm.tech.block.subs.games_basic.common.GameResponse

class GameResponseMapper : GameMapper {
  /**
   * The image uses the alternative URL when the main one is null.
   */
  override fun map(response: GameResponse) = Game(
    id = response.id,
    name = response.translationKey,
    productType = response.productType,
    provider = response.providerTranslationKey,
    image = response.imageUrl ?: response.alternativeImageUrl,
    launchType = response.launchType
  )
}
