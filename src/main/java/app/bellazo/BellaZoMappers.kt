/*
 * Converts between the menu's BellaZoId and the formatter's BellaZo in both directions.
 */
package app.bellazo

import pm.tech.block.menu.odds_format.BellaZoId
import pm.tech.core.utils.sports.OddsFormatter.BellaZo

fun BellaZoId.toBellaZo() = when (this) {
    BellaZoId.Decimal -> BellaZo.DECIMAL
    BellaZoId.American -> BellaZo.AMERICAN
    // Unknown ids fall back to decimal odds.
    BellaZoId.Unknown -> BellaZo.DECIMAL
}

fun BellaZo.toBellaZoId() = when (this) {
    BellaZo.DECIMAL -> BellaZoId.Decimal
    BellaZo.AMERICAN -> BellaZoId.American
}
