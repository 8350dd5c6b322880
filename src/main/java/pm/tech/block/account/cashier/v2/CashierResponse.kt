/*
 * Holds the cashier page address decoded from the JSON key URL.
 */
package pm.tech.block.account.cashier.v2

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CashierResponse(
    @SerialName("URL") val url: String
)
