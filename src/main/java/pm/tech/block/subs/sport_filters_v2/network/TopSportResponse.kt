/*
 * Decodes one top sport entry; SerialName fixes each JSON key, and Keep asks code shrinkers to
 * retain the class.
 */
package pm.tech.block.subs.sport_filters_v2.network

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class TopSportResponse(
    @SerialName("id")
    val id: String,
    @SerialName("icon")
    val icon: String,
    @SerialName("translation")
    val translation: String
)
