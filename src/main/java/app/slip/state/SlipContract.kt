/*
 * Carries a slip's starting data: the selected id and each available item with its amount,
 * optional odds bounds and expiry, and SINGLE or MULTI support.
 */
package app.slip.state

import java.util.Date

interface SlipContract {

    data class SetInitialState(
        val selectedId: String,
        val available: List<Item>
    ) : SlipContract {

        data class Item(
            val id: String,
            val amount: Double,
            val minBetOdd: Double?,
            val maxBetOdd: Double?,
            val expirationDate: Date?,
            val supportedTypes: List<ItemType>
        ) {
            enum class ItemType {
                SINGLE,
                MULTI
            }
        }
    }
}
