/*
 * Serializable record holding one top sport's id, icon string and translation text.
 */
package pm.tech.block.integrated.top_sports_widget.filters.data

import kotlinx.serialization.Serializable

@Serializable
data class TopSportResponse(
    val id: String,
    val icon: String,
    val translation: String,
)
