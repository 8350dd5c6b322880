/*
 * Holds a URL with an optional mobBehaviorType string; it has no logic.
 */
package app.links

internal data class NavigationOverride(
    val url: String,
    val mobBehaviorType: String?,
)
