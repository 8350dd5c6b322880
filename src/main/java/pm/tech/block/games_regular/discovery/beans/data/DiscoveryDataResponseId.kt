/*
 * Lists the ids a discovery data response may carry, each tied to its wire string through
 * @SerialName, with UNKNOWN as the only constant lacking one. Encoding and decoding go through the
 * custom serializer the companion hands out, and serialName() reads the same annotation back by
 * reflection.
 */
package pm.tech.block.games_regular.discovery.beans.data

import androidx.annotation.Keep
import serialization.DiscoveryDataResponseIdSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
public enum class DiscoveryDataResponseId {

    @SerialName("service:render")
    ID_SERVICE_RENDER,

    @SerialName("render-container")
    ID_RENDER_CONTAINER,

    @SerialName("language")
    ID_LANGUAGE,

    @SerialName("base-url")
    ID_BASE_URL,

    @SerialName("channel")
    ID_CHANNEL,

    @SerialName("proxy-prefix")
    ID_PROXY_PREFIX,

    @SerialName("client-id")
    ID_CLIENT_ID,

    @SerialName("user-token")
    ID_USER_TOKEN,

    @SerialName("user-data")
    ID_USER_DATA,

    @SerialName("brand")
    ID_BRAND,

    @SerialName("platform")
    ID_PLATFORM,

    @SerialName("application-id")
    ID_APPLICATION,

    @SerialName("layout-dimensions")
    ID_LAYOUT_DIMENSIONS,

    @SerialName("ams:segments")
    ID_AMS_SEGMENTS,

    @SerialName("theme")
    ID_THEME,

    @SerialName("service-endpoint:deposit")
    ID_SERVICE_ENDPOINT_DEPOSIT,

    @SerialName("service-endpoint:withdrawal")
    ID_SERVICE_ENDPOINT_WITHDRAWAL,

    UNKNOWN;

    // The @SerialName value of this constant, or its name when it has none.
    public fun serialName(): String =
        DiscoveryDataResponseId::class.java.getField(name).getAnnotation(SerialName::class.java)?.value ?: name

    public companion object {
        /**
         * PUBLICATION mode lets concurrent first calls each build a serializer, but only the first
         * stored instance is kept and returned afterward.
         */
        private val cachedSerializer by lazy(mode = LazyThreadSafetyMode.PUBLICATION) { DiscoveryDataResponseIdSerializer() }
        public fun serializer(): KSerializer<DiscoveryDataResponseId> {
            return cachedSerializer
        }
    }
}
