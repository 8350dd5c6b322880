/*
 * Declares the contract for an outcome-selection feature. Callers send OutcomeCommand values and
 * observe a State that holds the selected outcomes and a set of old ids being processed. Failures
 * come back as OutcomeFailure values, each carrying a message. Switch commands carry full event
 * and outcome details, while deletes need only identifiers.
 */
package app.jalvedor.outcome

import app.concurrency.Jalvedor
import app.feature.state.Feature

interface OutcomeOperation : Feature<OutcomeOperation.OutcomeCommand, OutcomeOperation.State, OutcomeOperation.OutcomeFailure> {

    data class State(
        val selectedOutcomes: Set<Jalvedor.Outcome> = emptySet(),
        val oldOutcomeIdsProcessing: Set<String> = emptySet()
    ) {
        /**
         * Recomputed on each access by mapping every selected outcome to its oldId. Because the
         * result is a list, two distinct outcomes that share an oldId yield that id twice.
         */
        val selectedOutcomeIds: List<String>
            get() = selectedOutcomes.map { it.oldId }
    }

    sealed interface OutcomeFailure {
        val message: String
        data class FailedToAddOutcome(override val message: String) : OutcomeFailure
        data class FailedToDeleteOutcome(override val message: String) : OutcomeFailure
    }

    sealed interface OutcomeCommand {
        object Idle : OutcomeCommand
        object Pending : OutcomeCommand

        data class SwitchOutcome(
            val sportId: String,
            val categoryId: String,
            val competitorsTranslation: List<String>,
            val competitorsIds: List<String>,
            val stage: Int,
            val eventId: String,
            val outcomeInfo: OutcomeInfo
        ) : OutcomeCommand {

            data class OutcomeInfo(
                val oldId: String,
                val id: String,
                val lineItemId: String?,
                val marketType: Int,
                val marketValues: List<String>,
                val period: Int,
                val subPeriod: Int?,
                val outcomeType: Int,
                val outcomeValues: List<String>,
                val marketTranslation: String,
                val odds: Double,
                val tradingType: Int,
                val outcomeTranslation: String?,
                val outcomeStatus: Int,
                val outcomeSource: ViewType
            )
        }

        /**
         * The id is nullable, so a delete can be issued with only the oldId.
         */
        data class DeleteOutcome(val oldId: String, val id: String?) : OutcomeCommand
    }
}
