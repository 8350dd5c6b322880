package app.theme3

import javax.inject.Inject

/**
 * What the activities and block factories take of the theme: the light and the dark palette,
 * the typography and the icon set. The activities wrap their content in
 * AppTheme(if (dark) darkColors() else lightColors(), typography()).
 */
open class ThemeIntegrationPoint @Inject constructor() : IconsProvider {
    private val light = lightColorPalette()
    private val dark = darkColorPalette()
    private val typography = Typography()

    override val icons: PhoneSignupView = PhoneSignupView()

    /** Palette of the light theme. */
    open fun lightColors(): ColorPalette = light

    /** Palette of the dark theme. */
    open fun darkColors(): ColorPalette = dark

    open fun typography(): Typography = typography
}
