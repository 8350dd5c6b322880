/*
 * Models a campaign link as a campaign kind plus an optional parameter payload. The kinds form a
 * closed set of singleton cases, with a fallback case that keeps any unrecognised type string.
 * Parameters come in content, link and JSON-backed shapes. Conversion of Type and Param to and
 * from JSON is delegated to CampaignTypeSerializer and CampaignParamSerializer, which are attached
 * through their @Serializable annotations.
 */
package pm.tech.block.games_regular.discovery.beans.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import pm.tech.block.games_regular.discovery.utils.serializer.CampaignParamSerializer
import pm.tech.block.games_regular.discovery.utils.serializer.CampaignTypeSerializer

/**
 * campaignParam may be null, so a link can carry only its kind; as a data class, two links are
 * equal when both kind and parameter are equal.
 */
data class CampaignLink(
    val campaignType: Type,
    val campaignParam: Param?,
) {

    // Every case prints and hashes under its short campaign type name.
    @Serializable(CampaignTypeSerializer::class)
    sealed class Type {
        /**
         * Equality accepts any instance of the class rather than only this reference, and the hash
         * is a fixed constant instead of the default identity hash, so a second instance made
         * outside normal object initialisation still compares and hashes like the singleton; every
         * case below follows the same pattern.
         */
        object AbsoluteType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is AbsoluteType
            override fun hashCode(): Int = 1669513033
            override fun toString(): String = "Absolute"
        }

        object MainType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is MainType
            override fun hashCode(): Int = 1323987083
            override fun toString(): String = "Main"
        }

        object LiveCasinoType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is LiveCasinoType
            override fun hashCode(): Int = -93631149
            override fun toString(): String = "LiveCasino"
        }

        object SlotsType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is SlotsType
            override fun hashCode(): Int = -1900198493
            override fun toString(): String = "Slots"
        }

        object SportType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is SportType
            override fun hashCode(): Int = -1900079390
            override fun toString(): String = "Sport"
        }

        object ContentType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is ContentType
            override fun hashCode(): Int = -1959853977
            override fun toString(): String = "Content"
        }

        object DepositType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is DepositType
            override fun hashCode(): Int = -1356930420
            override fun toString(): String = "Deposit"
        }

        object PromoType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is PromoType
            override fun hashCode(): Int = -1902790531
            override fun toString(): String = "Promo"
        }

        object SupportType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is SupportType
            override fun hashCode(): Int = -471184451
            override fun toString(): String = "Support"
        }

        object Service2ServiceType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is Service2ServiceType
            override fun hashCode(): Int = 1880318406
            override fun toString(): String = "Service2Service"
        }

        object VipLobbyType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is VipLobbyType
            override fun hashCode(): Int = 1413242763
            override fun toString(): String = "VipLobby"
        }

        object InternalBrowserType : Type() {
            override fun equals(other: Any?): Boolean = this === other || other is InternalBrowserType
            override fun hashCode(): Int = -1100522599
            override fun toString(): String = "InternalBrowser"
        }

        /**
         * Holds the raw type string for a kind outside the known cases; being a data class,
         * UnknownType("x") equals another UnknownType("x") and prints as Unknown(type=x).
         */
        data class UnknownType(
            val type: String,
        ) : Type() {
            override fun toString(): String = "Unknown(type=$type)"
        }

        /**
         * Empty, but gives Type.Companion as a receiver for extension members.
         */
        companion object
    }

    @Serializable(CampaignParamSerializer::class)
    interface Param {

        /**
         * Text and JSON variants print with the Param suffix dropped, for example TextParam("a")
         * prints Text(param=a).
         */
        interface ContentParam : Param {
            data class TextParam(val param: String) : ContentParam {
                override fun toString(): String = "Text(param=$param)"
            }

            data class JsonParam(val param: JsonElement) : ContentParam {
                override fun toString(): String = "Json(param=$param)"
            }
        }

        /**
         * Both variants expose link, so callers can read it without knowing which one they hold.
         */
        interface LinkBased : Param {
            val link: String

            @Serializable
            data class Service(val name: String, val path: String, override val link: String) : LinkBased

            @Serializable
            data class AbsoluteLink(override val link: String) : LinkBased
        }

        /**
         * Only a grouping: JsonBased itself is not a Param, while each nested class implements
         * Param directly.
         */
        interface JsonBased {

            @Serializable
            data class Error(
                val message: String,
                val code: Int,
            ) : Param

            /**
             * The name property is read from and written to the JSON key service-name by the
             * plugin-generated serializer, unlike LinkBased.Service, which uses its property
             * names.
             */
            @Serializable
            data class Service(
                @SerialName("service-name")
                val name: String,
                val path: String,
            ) : Param
        }

        companion object
    }
}
