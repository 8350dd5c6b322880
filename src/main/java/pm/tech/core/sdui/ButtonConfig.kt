package pm.tech.core.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * A button as the config describes it. The "type" key picks the variant; ButtonEntityAdapter maps
 * it to what the UI kit draws.
 */
@Serializable
sealed class ButtonConfig {
    abstract val id: String
    abstract val text: String?
    abstract val style: Style
    abstract val action: BehaviorConfig?
    abstract val testTag: String?

    /** The behavior a tap starts: the config's action, under the name the presenters read. */
    val behavior: BehaviorConfig?
        get() = action

    @Serializable
    @SerialName("default")
    data class Default(
        override val id: String,
        override val text: String,
        override val style: Style = Style.PRIMARY,
        override val action: BehaviorConfig? = null,
        override val testTag: String? = null,
    ) : ButtonConfig()

    /**
     * Two lines: the title and a subtitle under it.
     */
    @Serializable
    @SerialName("double")
    data class Double(
        override val id: String,
        override val text: String,
        val subtitle: String,
        override val style: Style = Style.PRIMARY,
        override val action: BehaviorConfig? = null,
        override val testTag: String? = null,
    ) : ButtonConfig()

    /**
     * An icon with an optional title.
     */
    @Serializable
    @SerialName("icon")
    data class Icon(
        override val id: String,
        val icon: ImageConfig,
        override val text: String? = null,
        override val style: Style = Style.TEXT,
        override val action: BehaviorConfig? = null,
        override val testTag: String? = null,
    ) : ButtonConfig()

    @Serializable
    enum class Style {
        PRIMARY,
        DEPOSIT,
        SECONDARY,
        TEXT,
        TERTIARY,
        ALWAYS_WHITE,
    }
}

/**
 * Applies the change when this is a Default button; any other variant comes back unchanged.
 */
inline fun ButtonConfig.mutateDefaultBtn(
    mutation: ButtonConfig.Default.() -> ButtonConfig,
): ButtonConfig = if (this is ButtonConfig.Default) mutation(this) else this

/**
 * Applies the change when this is a Double button; any other variant comes back unchanged.
 */
inline fun ButtonConfig.mutateDoubleBtn(
    mutation: ButtonConfig.Double.() -> ButtonConfig,
): ButtonConfig = if (this is ButtonConfig.Double) mutation(this) else this

/**
 * Applies the change when this is an Icon button; any other variant comes back unchanged.
 */
inline fun ButtonConfig.mutateIconBtn(
    mutation: ButtonConfig.Icon.() -> ButtonConfig,
): ButtonConfig = if (this is ButtonConfig.Icon) mutation(this) else this
