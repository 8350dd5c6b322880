/*
 * Describes the server-driven banner block as a serializable appearance config. The outer class
 * pairs a block id with a nested Config that holds the image, the link to open, the display window
 * and the banner size. Both classes write their own equals, hashCode and toString, so two configs
 * decoded from identical data compare equal field by field.
 */
package pm.tech.block.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.properties.LinkConfig
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * The serial name "banner" is the type tag kotlinx.serialization uses for this class in
 * polymorphic encoding and decoding.
 */
@Serializable
@SerialName("banner")
internal class BannerAppearanceConfig(
    @SerialName("id") override val id: String,
    val config: Config,
) : AppearanceConfig() {

    /**
     * Each entry's SerialName maps a lowercase JSON string to its constant, so "big" decodes as
     * BIG and "small" as SMALL.
     */
    enum class BannerType {
        @SerialName("big")
        BIG,
        @SerialName("small")
        SMALL
    }

    @Serializable
    class Config(
        @SerialName("image") val image: String,
        @SerialName("linkToOpen") val linkToOpen: LinkConfig,
        @SerialName("startDate") val startDate: ServerDateTime,
        @SerialName("endDate") val endDate: ServerDateTime,
        @SerialName("bannerType") val bannerType: BannerType,
    ) {

        /**
         * Value equality across all five fields; linkToOpen and the two dates are compared through
         * their own equals implementations.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Config) return false

            if (image != other.image) return false
            if (linkToOpen != other.linkToOpen) return false
            if (startDate != other.startDate) return false
            if (endDate != other.endDate) return false
            if (bannerType != other.bannerType) return false

            return true
        }

        /**
         * Combines each field's hash with the usual 31 multiplier, in the same field order as
         * equals, so configs that are equal get equal hashes.
         */
        override fun hashCode(): Int {
            var result = image.hashCode()
            result = 31 * result + linkToOpen.hashCode()
            result = 31 * result + startDate.hashCode()
            result = 31 * result + endDate.hashCode()
            result = 31 * result + bannerType.hashCode()
            return result
        }

        override fun toString(): String {
            return "Config(image=$image, linkToOpen=$linkToOpen, startDate=$startDate, endDate=$endDate, bannerType=$bannerType)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerAppearanceConfig) return false

        if (id != other.id) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String {
        return "BannerAppearanceConfig(id=$id, config=$config)"
    }
}
