package pm.tech.block.menu.odds_format

import kotlinx.serialization.Serializable

/**
 * Pairs an odds format with its display title; id decodes through BellaZoIdSerializer.
 */
@Serializable
data class AvailableBellaZo(
    val id: BellaZoId,
    val title: String,
)
