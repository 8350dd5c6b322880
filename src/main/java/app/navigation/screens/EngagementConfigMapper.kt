package app.navigation.screens

import app.typing.EngagementType
import pm.tech.core.sdui.config.screen.EngagementConfig

fun List<EngagementConfig>.mapEngagementConfigs(): List<EngagementType> {
    return mapNotNull { it.mapEngagementConfig() }
}

fun EngagementConfig.mapEngagementConfig(): EngagementType? {
    // No else branch, so a new EngagementConfig case fails to compile until it is mapped here.
    return when (this) {
        EngagementConfig.Catfish -> EngagementType.Catfish
        EngagementConfig.Push -> EngagementType.Push
        // Unknown becomes null, which mapEngagementConfigs drops from its result.
        EngagementConfig.Unknown -> null
    }
}

/**
 * The form the bet slip preview calls: its blacklist names each kind as in the config
 * ("catfish", "push"); a name this build does not know is dropped.
 */
object EngagementConfigMapper {
    fun mapEngagementConfigs(configs: List<Any>): List<EngagementType> = configs.mapNotNull { config ->
        (config as? EngagementConfig ?: EngagementConfig.entries.firstOrNull { it.name.equals(config.toString(), ignoreCase = true) })
            ?.mapEngagementConfig()
    }
}
