package pm.tech.core.sdui.config

import kotlinx.serialization.Serializable

/**
 * The "config" part of the app config. availableIps and availableLocales list the countries (ISO
 * codes, any case) where the app is offered, by IP and by SIM; both absent means everywhere.
 * A fetched config replaces the cached one only if its priority is not lower.
 */
@Serializable
data class MetaConfig(
    val language: String,
    val priority: Int = 0,
    val availableIps: List<String>? = null,
    val availableLocales: List<String>? = null,
)
