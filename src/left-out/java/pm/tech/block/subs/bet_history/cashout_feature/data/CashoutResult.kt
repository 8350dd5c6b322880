package pm.tech.block.subs.bet_history.cashout_feature.data

import androidx.annotation.Keep
import cashout.CashoutResultSet
import kotlinx.serialization.Serializable

@Serializable(with = CashoutResultSet::class)
@Keep
enum class CashoutResult{
    Unknown,
    Success,
    NoAmount,
    SumDoesNotMatch,
    TechnicalTimeout,
}
