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
