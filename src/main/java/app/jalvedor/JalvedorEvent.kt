/*
 * Sealed event set: slip contents with sign-in and auto-accept flags, a picked free-bet id, an
 * amount-change error result, a calculating flag and an up-to-date flag, so a `when` over them
 * must cover every case.
 */
package app.jalvedor

import app.concurrency.Jalvedor
import pm.tech.network.MwResult

sealed interface JalvedorEvent {
    data class JalvedorChanged(
        val jalvedor: Jalvedor,
        val authenticated: Boolean,
        val acceptOddsChangesAutomatically: Boolean,
    ) : JalvedorEvent

    data class JalvedorFreeBetPicked(
        val freeBetId: String,
    ) : JalvedorEvent

    data class AmountChangingError(
        val result: MwResult.ErrorResult<*>,
    ) : JalvedorEvent

    data class JalvedorCalculating(
        val calculating: Boolean,
    ) : JalvedorEvent

    data class JalvedorUpToDateChanged(
        val upToDate: Boolean,
    ) : JalvedorEvent
}
