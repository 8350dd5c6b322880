/*
 * Lists payment types, each paired with an integer code in value. Serialization goes through
 * TypePaymentConverter, and @Keep keeps the constants intact under code shrinking.
 */
package pm.tech.block.payment.history.shared

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import transactiondetails.TypePaymentConverter

@Keep
@Serializable(with = TypePaymentConverter::class)
enum class TypePayment(val value: Int) {
    UNKNOWN(-1),
    DEPOSIT(0),
    WITHDRAWAL(108),
    WRITEOFF(9998),
    BONUS(5),
    INACTIVITY(2),
    COMPENSATION(47),
    SWAP_EXCHANGE(23),
    CASINO_BONUS(26),
    SPORT_BONUS(25);
}
