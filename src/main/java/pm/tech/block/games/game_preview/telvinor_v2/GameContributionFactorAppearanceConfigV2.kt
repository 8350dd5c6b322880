/*
 * Defines the server-driven appearance settings for a game contribution factor block as an
 * AppearanceConfig subtype decoded by kotlinx.serialization under the name
 * "gameContributionFactorV2". It holds texts for the active and inactive states, a Strategy
 * choosing how the block is shown, and a separate pair of cashback texts. Every class here writes
 * its own equals, hashCode and toString over all of its properties, so instances compare by value.
 */
package pm.tech.block.games.game_preview.telvinor_v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import androidx.annotation.Keep

import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

import serialization.NamedEnumSerializer

/**
 * When the input has no showStrategy key, decoding falls back to the constructor default
 * Strategy.All.
 */
@Serializable
@SerialName("gameContributionFactorV2")
public class GameContributionFactorAppearanceConfigV2(
    override val id: String,
    public val active: Content.Active,
    public val inactive: Content.Inactive,
    public val showStrategy: Strategy = Strategy.All,
    public val cashbackConfig: CashbackConfig,
) : AppearanceConfig() {

    override fun toString(): String {
        return "GameContributionFactorAppearanceConfigV2(id=" + id + ", active=" + active + ", inactive=" + inactive + ", showStrategy=" + showStrategy + ", cashbackConfig=" + cashbackConfig + ")"
    }

    /**
     * Identity short-circuits first; otherwise all five properties must match, the same set that
     * hashCode folds, which keeps equal objects hashing alike.
     */
    override fun equals(other: Any?): Boolean = this === other || other is GameContributionFactorAppearanceConfigV2 && id == other.id && active == other.active && inactive == other.inactive && showStrategy == other.showStrategy && cashbackConfig == other.cashbackConfig

    /**
     * Folds hashes in declaration order with multiplier 31, so swapping active and inactive gives
     * a different hash.
     */
    override fun hashCode(): Int = ((((id.hashCode()) * 31 + active.hashCode()) * 31 + inactive.hashCode()) * 31 + showStrategy.hashCode()) * 31 + cashbackConfig.hashCode()

    /**
     * Keep stops Android shrinking from removing or renaming the enum, and the serializer below
     * handles its encoded form.
     */
    @Keep
    @Serializable(with = StrategyEntriesSerializer::class)
    public enum class Strategy {
        All,
        ProductSpecific,
        ;
    }

    /**
     * Receives every Strategy entry plus Strategy.All, which is also the default used for
     * showStrategy.
     */
    public class StrategyEntriesSerializer : NamedEnumSerializer<Strategy>(
        Strategy.entries.toTypedArray(),
        Strategy.All,
    )

    /**
     * Fields are typed as the concrete Active and Inactive classes, so this interface itself needs
     * no serializer.
     */
    public interface Content {
        public val title: String
        public val description: String

        @Serializable
        public class Active : Content {
            override val title: String
            override val description: String

            public constructor(title: String, description: String) : super() {
                this.title = title
                this.description = description
            }

            override fun toString(): String {
                return "Active(title=" + title + ", description=" + description + ")"
            }

            override fun equals(other: Any?): Boolean = this === other || other is Active && title == other.title && description == other.description

            /**
             * For example, title hash 2 and description hash 5 give 2*31+5 = 67.
             */
            override fun hashCode(): Int = (title.hashCode()) * 31 + description.hashCode()
        }

        @Serializable
        public class Inactive : Content {
            override val title: String
            override val description: String
            /**
             * The JSON key is getBonusButton, and toString prints that key instead of the property
             * name.
             */
            @SerialName("getBonusButton")
            public val bonusButton: ButtonConfig

            public constructor(title: String, description: String, bonusButton: ButtonConfig) : super() {
                this.title = title
                this.description = description
                this.bonusButton = bonusButton
            }

            override fun toString(): String {
                return "Inactive(title=" + title + ", description=" + description + ", getBonusButton=" + bonusButton + ")"
            }

            override fun equals(other: Any?): Boolean = this === other || other is Inactive && title == other.title && description == other.description && bonusButton == other.bonusButton

            override fun hashCode(): Int = ((title.hashCode()) * 31 + description.hashCode()) * 31 + bonusButton.hashCode()
        }
    }

    /**
     * Inside this class, the name Content resolves to the nested CashbackConfig.Content below, not
     * to the outer Content interface, so cashback texts never carry a button.
     */
    @Serializable
    public class CashbackConfig {
        public val active: Content
        public val inactive: Content

        public constructor(active: Content, inactive: Content) : super() {
            this.active = active
            this.inactive = inactive
        }

        override fun toString(): String {
            return "CashbackConfig(active=" + active + ", inactive=" + inactive + ")"
        }

        override fun equals(other: Any?): Boolean = this === other || other is CashbackConfig && active == other.active && inactive == other.inactive

        /**
         * Same 31-based fold, with active first and inactive second.
         */
        override fun hashCode(): Int = (active.hashCode()) * 31 + inactive.hashCode()

        @Serializable
        public class Content {
            public val title: String
            public val description: String

            public constructor(title: String, description: String) : super() {
                this.title = title
                this.description = description
            }

            override fun toString(): String {
                return "Content(title=" + title + ", description=" + description + ")"
            }

            // Compares only title and description, so two cashback texts with equal strings are
            // equal.
            override fun equals(other: Any?): Boolean = this === other || other is Content && title == other.title && description == other.description

            override fun hashCode(): Int = (title.hashCode()) * 31 + description.hashCode()
        }
    }
}
