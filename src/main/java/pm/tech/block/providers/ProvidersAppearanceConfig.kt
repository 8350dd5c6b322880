/*
 * Describes the providers block in two shapes, preview and list, which declare the same fields
 * with the same defaults. The sealed base lets code read either one through a single type, and the
 * SerialName on each subtype marks which shape the JSON holds.
 */
package pm.tech.block.providers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The casino game providers, as a short preview or the full list. queryMap is the default filter,
 * which the screen's arguments override; a tap on a provider runs openProviderAction with the
 * provider's query.
 */
sealed class ProvidersAppearanceConfig : AppearanceConfig() {
    /**
     * Both subtypes default title and viewAll to null when the JSON leaves them out.
     */
    abstract val title: String?
    abstract val viewAll: ViewAll?
    abstract val openProviderAction: BehaviorConfig
    /**
     * Both subtypes default this to false.
     */
    abstract val showCounter: Boolean
    /**
     * Values are kept as raw JsonElement, so any JSON type is passed on as it is; the default is
     * an empty map.
     */
    abstract val queryMap: Map<String, JsonElement>
    /**
     * Null unless the block sets caching.
     */
    abstract val caching: CachingConfig?

    @Serializable
    @SerialName("providersPreview")
    data class ProvidersPreview(
        override val id: String,
        override val title: String? = null,
        override val viewAll: ViewAll? = null,
        override val openProviderAction: BehaviorConfig,
        override val showCounter: Boolean = false,
        override val queryMap: Map<String, JsonElement> = emptyMap(),
        override val caching: CachingConfig? = null,
    ) : ProvidersAppearanceConfig()

    /**
     * Same fields and defaults as ProvidersPreview; only the serial name "providersList" tells the
     * two apart.
     */
    @Serializable
    @SerialName("providersList")
    data class ProvidersList(
        override val id: String,
        override val title: String? = null,
        override val viewAll: ViewAll? = null,
        override val openProviderAction: BehaviorConfig,
        override val showCounter: Boolean = false,
        override val queryMap: Map<String, JsonElement> = emptyMap(),
        override val caching: CachingConfig? = null,
    ) : ProvidersAppearanceConfig()

    /**
     * text and icon are required, while action may be absent.
     */
    @Serializable
    data class ViewAll(
        val text: String,
        val icon: ImageConfig,
        val action: BehaviorConfig? = null,
    )

    /**
     * Present only when a block sets caching; cacheTtl has no default, so it must be given.
     */
    @Serializable
    data class CachingConfig(
        val cacheTtl: Long,
    )
}
