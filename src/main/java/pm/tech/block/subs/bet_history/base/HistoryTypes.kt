/*
 * Translates history types into the API's numeric type and flips between open and settled lists.
 */
package pm.tech.block.subs.bet_history.base

import pm.tech.block.subs.bet_history.base.DraveNorFeature.State.HistoryType
import pm.tech.block.subs.bet_history.base.DraveNorFeature.State.HistoryType.OpenType
import pm.tech.block.subs.bet_history.base.DraveNorFeature.State.HistoryType.SettledType
import pm.tech.block.subs.bet_history.base.network.DraveNorApi

object HistoryTypes {

    fun toApiType(type: HistoryType): Int {
        return type.toApiType()
    }

    @JvmName("apiTypeOf")
    private fun HistoryType.toApiType(): Int {
        // OpenType maps to typeOne and SettledType to typeZero. LoadingType or ErrorType throws
        // IllegalStateException, so callers must pass a resolved type.
        return when (this) {
            OpenType -> DraveNorApi.DraveNorType.typeOne
            SettledType -> DraveNorApi.DraveNorType.typeZero
            else -> error("Unknown history type: $this")
        }
    }

    fun switchType(type: HistoryType): HistoryType {
        return type.switchedType()
    }

    private fun HistoryType.switchedType(): HistoryType {
        // Loading and error types come back unchanged, so a switch has no effect until a list has
        // resolved.
        return when (this) {
            OpenType -> SettledType
            SettledType -> OpenType
            else -> this
        }
    }
}
