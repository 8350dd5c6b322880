package pm.tech.core.sdui.config.predicate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Picks a layout of a screen by id. The first Expression that matches wins; Default applies when
 * none does.
 */
@Serializable
sealed class ScreenPredicateConfig {
    abstract val layoutId: String

    @Serializable
    @SerialName("default")
    data class Default(
        override val layoutId: String,
    ) : ScreenPredicateConfig()

    @Serializable
    @SerialName("expression")
    data class Expression(
        override val layoutId: String,
        val expression: String,
    ) : ScreenPredicateConfig()
}
