package pm.tech.block.subs.bet_history.cashout_feature.data

import androidx.annotation.Keep
import serialization.NamedEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CashoutResult.CashoutResultSerializer::class)
@Keep
enum class CashoutResult{
    Unknown,
    Success,
    NoAmount,
    SumDoesNotMatch,
    TechnicalTimeout;

    // The Kotlin compiler's serialization plugin crashes on a serializer written in Java.
    object CashoutResultSerializer : NamedEnumSerializer<CashoutResult>(entries.toTypedArray(), Unknown)
}
