/*
 * Pairs the light and dark theme name strings; the preset pairs differ only in these values.
 */
package app.cache.theme

internal data class IoliteWebTheme(
    val light: String,
    val dark: String,
) {
    companion object {
        val defaultTheme = IoliteWebTheme(light = "Light", dark = "Dark")
        /**
         * The light and dark values are identical here, so this preset ignores night mode.
         */
        val lightGreenTheme = IoliteWebTheme(light = "Light-green", dark = "Light-green")
        val lightBlueTheme = IoliteWebTheme(light = "Light-blue", dark = "Dark-blue")
    }
}
