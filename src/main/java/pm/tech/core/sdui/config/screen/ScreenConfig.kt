package pm.tech.core.sdui.config.screen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.predicate.ScreenPredicateConfig

/**
 * One screen of the config: its layouts, and the predicates that pick one layout (by id) for the
 * current account state. With no predicates the first layout is used.
 */
@Serializable
data class ScreenConfig(
    val id: String,
    val layouts: List<LayoutConfig>,
    val predicates: List<ScreenPredicateConfig> = layouts.take(1).map { ScreenPredicateConfig.Default(it.id) },
) {

    /**
     * The blocks of one layout: a header pinned at the top, the scrolling body, and a footer pinned
     * at the bottom. Each block is an appearance, or a holder of alternative appearances.
     */
    @Serializable
    data class LayoutConfig(
        val id: String,
        val stickyTop: List<AppearanceConfig> = emptyList(),
        val body: List<AppearanceConfig> = emptyList(),
        val stickyBottom: List<AppearanceConfig> = emptyList(),
        val metadata: LayoutMetadata = LayoutMetadata(),
    ) {

        @Serializable
        data class LayoutMetadata(
            val analytics: AnalyticsMetaData? = null,
            val background: Background = Background.Main,
            val engagementBlackList: List<EngagementConfig> = emptyList(),
        ) {

            /**
             * The name reported with the screen view event.
             */
            @Serializable
            data class AnalyticsMetaData(
                val name: String? = null,
            )

            @Serializable
            enum class Background {
                @SerialName("main")
                Main,

                @SerialName("secondary")
                Secondary,
            }
        }
    }
}
