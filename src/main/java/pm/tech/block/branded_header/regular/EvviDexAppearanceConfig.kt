/*
 * Decodes the brandedHeader block's config: a logo and an ordered list of header buttons, where
 * the JSON picks each button's kind by serial name. Every kind except notification carries a Link
 * with the app link it opens.
 */
package pm.tech.block.branded_header.regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The branded header: the logo and the buttons beside it, each opening an app link.
 */
@Serializable
@SerialName("brandedHeader")
data class EvviDexAppearanceConfig(
    override val id: String,
    val config: Config,
) : AppearanceConfig() {

    @Serializable
    data class Config(
        val logo: ImageConfig,
        val buttons: List<HeaderButton>,
    ) {

        /**
         * With kotlinx's default sealed handling, a button whose type name is not one of the five
         * here fails to decode.
         */
        @Serializable
        sealed class HeaderButton {

            /**
             * Shows the balance when there is one, otherwise the title.
             */
            @Serializable
            @SerialName("deposit")
            data class Deposit(
                val title: String,
                val linkToOpen: Link,
            ) : HeaderButton()

            @Serializable
            @SerialName("icon")
            data class Icon(
                val icon: ImageConfig,
                val linkToOpen: Link,
            ) : HeaderButton()

            /**
             * Has no fields, so its JSON holds only the type name.
             */
            @Serializable
            @SerialName("notification")
            data object NotificationButton : HeaderButton()

            @Serializable
            @SerialName("primary")
            data class Primary(
                val title: String,
                val linkToOpen: Link,
            ) : HeaderButton()

            /**
             * Has the same fields as Primary; only the serial name tells them apart.
             */
            @Serializable
            @SerialName("secondary")
            data class Secondary(
                val title: String,
                val linkToOpen: Link,
            ) : HeaderButton()
        }

        /**
         * A wrapper object, so the JSON gives linkToOpen as an object with an appLink field, not
         * as a bare string.
         */
        @Serializable
        data class Link(
            val appLink: String,
        )
    }
}
