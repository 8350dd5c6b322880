/*
 * Declares a store contract for chosen betting outcomes. Callers add an outcome from a full
 * AddOutcome record, delete one by id, and watch the current list and the failures as Flows. They
 * can also retry failed operations or clear the error list.
 */
package jalvedor

import kotlinx.coroutines.flow.Flow
import java.math.BigDecimal

interface OutcomeStore {

    /**
     * Keeps both id and oldId, matching AddOutcome's outcomeId and outcomeIdOld. Odds may be null
     * here, while AddOutcome requires a BigDecimal.
     */
    data class Outcome(
        val id: String,
        val oldId: String,
        val isSuspended: Boolean,
        val isInCompatible: Boolean,
        val market: String,
        val outcome: String,
        val competitorsName: List<Any>,
        val odds: Double?,
        val isLive: Boolean,
        val processingState: ProcessingState
    ) {
        enum class ProcessingState { NONE, ADDING, DELETING }
    }

    data class AddOutcome(
        val outcomeId: String,
        val outcomeIdOld: String,
        val eventId: String,
        val sportId: String,
        val categoryId: String,
        val marketType: Int,
        val marketValues: List<Any>,
        val period: Int,
        val subPeriod: Int?,
        val tradingType: Int,
        val outcomeType: Int,
        val outcomeValues: List<Any>,
        val competitorsIds: List<Any>,
        val competitorsName: List<Any>,
        val marketName: String,
        val outcomeName: String,
        val odds: BigDecimal,
        val status: Int,
        val eventStage: Int,
        val lineItemId: String?,
        val marketStatus: Int,
    )

    /**
     * Each error records which outcome failed and whether adding or removing it failed. Errors are
     * exposed as a list that clearErrors empties.
     */
    data class OutcomeError(val outcomeId: String, val status: OutcomeErrorStatus) {
        enum class OutcomeErrorStatus { FAILED_TO_ADD, FAILED_TO_REMOVE }
    }

    val outcomes: Flow<List<Outcome>>
    val errors: Flow<List<OutcomeError>>

    suspend fun addOutcome(outcome: AddOutcome)
    suspend fun retryFailed()
    suspend fun clearErrors()
    suspend fun deleteOutcome(outcomeId: String)
}
