/*
 * Odds format identifiers, decoded by a custom serializer instead of the default enum-name
 * mapping.
 */
package pm.tech.block.menu.odds_format

import androidx.annotation.Keep
import app.bellazo.BellaZoIdSerializer
import kotlinx.serialization.Serializable

@Keep
@Serializable(with = BellaZoIdSerializer::class)
enum class BellaZoId {
    Decimal,
    American,
    Unknown,
}
