/*
 * Describes, as serializable data, how a game contribution factor block looks: active and inactive
 * text, the inactive state adding a bonus button, and a display strategy that defaults to All when
 * the field is absent.
 */
package pm.tech.block.games.game_preview.telvinor

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import serialization.NamedEnumSerializer

@Serializable
@SerialName("gameContributionFactor")
data class GameContributionFactorAppearanceConfig(
    override val id: String,
    val active: Content.Active,
    val inactive: Content.Inactive,
    val showStrategy: Strategy = Strategy.All,
) : AppearanceConfig() {

    /**
     * Both states share title and description, so either can be read through this type.
     */
    interface Content {
        val title: String
        val description: String

        @Serializable
        data class Active(
            override val title: String,
            override val description: String,
        ) : Content

        @Serializable
        data class Inactive(
            override val title: String,
            override val description: String,
            val getBonusButton: ButtonConfig,
        ) : Content
    }

    /**
     * Keep stops code shrinking from removing or renaming the enum constants.
     */
    @Keep
    @Serializable(StrategySerializer::class)
    enum class Strategy {
        All,
        ProductSpecific,
    }

    class StrategySerializer :
        NamedEnumSerializer<Strategy>(Strategy.entries.toTypedArray(), Strategy.All)
}
