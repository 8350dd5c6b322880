/*
 * Carries one stored outcome: its current and old ids, event, sport and category ids, market and
 * outcome types and values, competitors, names, two update snapshots and a processing state.
 */
package app.jalvedor.data

import jalvedor.OutcomeStore

/**
 * The calculated snapshot is nullable but latest is required, and both are OutcomeUpdateEmbeddable
 * values.
 */
data class JalvedorOutcomeStorageDto(
    val outcomeId: String,
    val outcomeIdOld: String,
    val eventId: String,
    val sportId: String,
    val categoryId: String,
    val marketType: Int,
    val marketValues: List<String>,
    val period: Int,
    val subPeriod: Int?,
    val tradingType: Int,
    val outcomeType: Int,
    val outcomeValues: List<String>,
    val competitorsIds: List<String>,
    val competitorsName: List<String>,
    val marketName: String,
    val outcomeName: String,
    val calculated: OutcomeUpdateEmbeddable?,
    val latest: OutcomeUpdateEmbeddable,
    val processingState: OutcomeStore.Outcome.ProcessingState
)
