package pm.tech.block.subs.sports.scoreboard.data

import kotlinx.serialization.Serializable

/**
 * The category (country or region) of a tournament. Both fields are required.
 */
@Serializable
data class CategoryResponse(
    val id: String,
    val name: String,
) {
    val categoryName: String
        get() = name
}
