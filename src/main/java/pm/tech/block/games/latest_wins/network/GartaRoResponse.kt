/*
 * Serializable page of latest big wins: total drives the repository's index wrap-around, and each
 * win carries names keyed by language, with the "default" key as fallback.
 */
package pm.tech.block.games.latest_wins.network

import kotlinx.serialization.Serializable

@Serializable
data class GartaRoResponse(
    val total: Int,
    val latestBigWins: List<LatestWin>,
) {

    @Serializable
    data class LatestWin(
        val gameLink: String,
        val image: String? = null,
        val productType: String,
        val userId: String,
        val winAmount: String,
        val name: Map<String, String>,
    ) {

        val defaultName: String?
            get() = name["default"]
    }
}
