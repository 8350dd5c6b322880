package pm.tech.block.games_regular.discovery.beans.init

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The app's answer to the page's "loaded" message: it names the service the page announced.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class DiscoveryResponseInit(
    val id: String,
    @EncodeDefault
    val type: String = "init",
)
