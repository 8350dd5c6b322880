/*
 * Converts scoreboard score types to and from integer raw values, writing each type's value and
 * reading by searching the enum entries for a match.
 */
package pm.tech.block.subs.sports.scoreboard.data.serializers

import androidx.annotation.Keep
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import serialization.FunctionEnumSerializer

@Keep
public class ScoreboardResponseScoresTypeSerializer :
    FunctionEnumSerializer<ScoreboardResponse.Score.Type>(
        toRawValue = { type: ScoreboardResponse.Score.Type -> type.value },
        fromRawValue = { value: Int ->
            ScoreboardResponse.Score.Type.entries.firstOrNull { it.value == value }
                ?: ScoreboardResponse.Score.Type.UNKNOWN
        }
    )
