package pm.tech.block.integrated.providers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The casino game providers of the integrated pages, as a list or a swimlane. filter is the default
 * query of the providers, which the screen's arguments override.
 */
sealed class IntegratedProvidersAppearanceConfig : AppearanceConfig() {
    abstract val config: ProviderConfig

    sealed interface ProviderConfig {
        val title: String?
        val viewAllButton: String?
        val filter: Map<String, JsonElement>
    }

    @Serializable
    @SerialName("integratedProvidersList")
    data class List(
        override val id: String,
        override val config: Config,
    ) : IntegratedProvidersAppearanceConfig() {

        @Serializable
        data class Config(
            override val title: String? = null,
            override val viewAllButton: String? = null,
            override val filter: Map<String, JsonElement> = emptyMap(),
            val showCounter: Boolean = false,
        ) : ProviderConfig
    }

    @Serializable
    @SerialName("integratedProvidersSwimlane")
    data class Swimlane(
        override val id: String,
        override val config: Config,
    ) : IntegratedProvidersAppearanceConfig() {

        @Serializable
        data class Config(
            override val title: String? = null,
            override val viewAllButton: String? = null,
            override val filter: Map<String, JsonElement> = emptyMap(),
        ) : ProviderConfig {

            /**
             * The filter as the arguments of the full providers list: lists joined with commas,
             * nulls left out. Null when there is no filter.
             */
            fun buildQueryMap(): Map<String, String>? =
                filter.mapNotNull { (key, value) ->
                    val text = when (value) {
                        is JsonArray -> value.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.joinToString(",")
                        JsonNull -> null
                        is JsonPrimitive -> value.contentOrNull
                        else -> value.toString()
                    }
                    text?.let { key to it }
                }.toMap().takeIf { it.isNotEmpty() }
        }
    }
}
