/*
 * Domain model of a game, built from a server response by the mapper.
 */
package games

data class Game(
  val id: String,
  val name: String,
  val productType: String,
  val provider: String,
  val image: String?,
  val launchType: String
)
