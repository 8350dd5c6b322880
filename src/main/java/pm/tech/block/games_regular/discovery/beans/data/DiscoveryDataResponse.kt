/*
 * Models the replies the app writes back to the service page's data requests, with one subclass
 * per kind of data. Every subclass except Unknown carries the request's id and a type. The type
 * defaults to REQUEST_DATA and is marked EncodeDefault, so it is written even when left at its
 * default. Most subclasses put their value under the "payload" key through SerialName.
 * LayoutDimension, Theme and the two ServiceEndPoint replies send no payload. Unknown has no
 * Serializable annotation of its own and wraps the scoped request instead of an answer.
 */
package pm.tech.block.games_regular.discovery.beans.data

import discovery.serialization.DiscoveryDataResponseSerializer
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import pm.tech.block.games_regular.discovery.beans.common.DiscoveryRequestScoped
import pm.tech.block.games_regular.discovery.beans.common.DiscoveryResponseEventType

/**
 * The app's answer to a data request of the service page: {"type": "request:data", "id": ...,
 * "payload": ...}. Only written, never read (see DiscoveryDataResponseSerializer).
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable(DiscoveryDataResponseSerializer::class)
sealed class DiscoveryDataResponse {

    /**
     * Where the page renders: [selector] names the element the service draws into.
     */
    @Serializable
    data class ServiceRender(
        val id: String,
        @SerialName("payload") val selector: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Written in the same shape as ServiceRender: the selector of the container element goes out
     * as the payload string.
     */
    @Serializable
    data class RenderContainer(
        val id: String,
        @SerialName("payload") val selector: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Answers with the application id as the payload string.
     */
    @Serializable
    data class ApplicationId(
        val id: String,
        @SerialName("payload") val appId: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Answers with the language as the payload string.
     */
    @Serializable
    data class Language(
        val id: String,
        @SerialName("payload") val language: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Answers with the base URL as the payload string.
     */
    @Serializable
    data class BaseUrl(
        val id: String,
        @SerialName("payload") val baseUrl: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Answers with the channel as the payload string.
     */
    @Serializable
    data class Channel(
        val id: String,
        @SerialName("payload") val channel: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * The address the page sends its own backend calls through.
     */
    @Serializable
    data class ProxyPrefix(
        val id: String,
        @SerialName("payload") val proxyPrefix: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Answers with the client id as the payload string.
     */
    @Serializable
    data class ClientID(
        val id: String,
        @SerialName("payload") val clientId: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Answers with the user's token as the payload string.
     */
    @Serializable
    data class UserToken(
        val id: String,
        @SerialName("payload") val userToken: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * The player's data as the account holds it; without [data] the page learns there is none.
     */
    @Serializable
    data class UserData(
        val id: String?,
        @EncodeDefault @SerialName("payload") val data: JsonElement? = null,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Answers with the brand as the payload string.
     */
    @Serializable
    data class Brand(
        val id: String,
        @SerialName("payload") val brand: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * The payload defaults to "android" and, being EncodeDefault, is written even when left at
     * that default, so the page always gets a platform value.
     */
    @Serializable
    data class Platform(
        val id: String,
        @EncodeDefault @SerialName("payload") val platform: String = "android",
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * The page lays itself out in the web view's own size, so no dimensions are given.
     */
    @Serializable
    data class LayoutDimension(
        val id: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * The segments go out as a JSON array under payload, and an empty list is still written as an
     * empty array.
     */
    @Serializable
    data class AsmSegments(
        val id: String,
        @SerialName("payload") val segments: List<String>,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Carries only the id and type, so no theme values are sent to the page.
     */
    @Serializable
    data class Theme(
        val id: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Carries only the id and type, with no payload.
     */
    @Serializable
    data class ServiceEndPointDeposit(
        val id: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * Written like ServiceEndPointDeposit: only the id and type, with no payload.
     */
    @Serializable
    data class ServiceEndPointWithdrawal(
        val id: String,
        @EncodeDefault val type: DiscoveryResponseEventType = DiscoveryResponseEventType.REQUEST_DATA,
    ) : DiscoveryDataResponse()

    /**
     * A request for data the app does not know; it is not answered, only reported.
     */
    data class Unknown(
        val request: DiscoveryRequestScoped,
    ) : DiscoveryDataResponse()
}
