/*
 * Lists market grouping hints. Each named constant carries a @SerialName giving its wire text,
 * while serialization itself goes through the custom adapter set on the enum.
 */
package pm.tech.core.utils.sport.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import adapters.SportMarketGroupingHintAdapter

import androidx.annotation.Keep

@Serializable(with = SportMarketGroupingHintAdapter::class)
@Keep
public enum class SportMarketGroupingHint {
    @SerialName("Column") COLUMN,
    @SerialName("CorrectScore") CORRECT_SCORE,
    @SerialName("Grid") GRID,
    @SerialName("Group") GROUP,
    @SerialName("GroupedWay") GROUPED_WAY,
    @SerialName("Handicap") HANDICAP,
    @SerialName("Table") TABLE,
    @SerialName("Total") TOTAL,
    @SerialName("Default") DEFAULT,
    UNKNOWN;
}
