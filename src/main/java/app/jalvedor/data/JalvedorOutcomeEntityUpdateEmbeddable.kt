/*
 * Holds one update snapshot of an outcome: its odds, status, optional event stage and line item
 * id, and market status.
 */
package app.jalvedor.data

import java.math.BigDecimal

data class OutcomeUpdateEmbeddable(
    val odds: BigDecimal,
    val status: Int,
    val eventStage: Int?,
    val lineItemId: String?,
    val marketStatus: Int,
) {

    /**
     * Prints every property in declaration order; null optional fields appear as the text null.
     */
    override fun toString(): String {
        return "OutcomeUpdateEmbeddable(" +
            "odds=$odds, " +
            "status=$status, " +
            "eventStage=$eventStage, " +
            "lineItemId=$lineItemId, " +
            "marketStatus=$marketStatus)"
    }
}
