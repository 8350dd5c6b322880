/*
 * Value holding a stake amount, a bet type and an optional chosen freebet id.
 */
package jalvedor.input

import bettype.BetRequest

data class UserInputEmbeddable(
    val amount: Double,
    val betTypeDto: BetRequest,
    val selectedFreebetId: String?
)
