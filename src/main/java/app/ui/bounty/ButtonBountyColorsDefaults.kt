package app.ui.bounty

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme3.AppTheme

/**
 * Colours of the button styles, taken from the current palette. Disabled buttons of every filled
 * style share the disabled control colours, so a disabled button looks the same whatever its
 * style.
 */
object ButtonBountyColorsDefaults {
    @Composable
    @ReadOnlyComposable
    fun primary(): ButtonBountyColors = filled(AppTheme.colors.controlPrimary(), AppTheme.colors.textPrimaryControl())

    @Composable
    @ReadOnlyComposable
    fun deposit(): ButtonBountyColors = filled(AppTheme.colors.controlDeposit(), AppTheme.colors.textDepositButton())

    @Composable
    @ReadOnlyComposable
    fun secondary(): ButtonBountyColors = filled(AppTheme.colors.controlSecondary(), AppTheme.colors.onSecondary)

    @Composable
    @ReadOnlyComposable
    fun tertiary(): ButtonBountyColors = filled(AppTheme.colors.controlTertiary(), AppTheme.colors.textPrimary)

    @Composable
    @ReadOnlyComposable
    fun alwaysWhite(): ButtonBountyColors = filled(AppTheme.colors.controlAlwaysWhite(), AppTheme.colors.textAlwaysDark())

    /** A text button: no background, the content in the link colour. */
    @Composable
    @ReadOnlyComposable
    fun text(): ButtonBountyColors {
        val colors = AppTheme.colors
        return ButtonBountyColors(
            enabled = Color.Transparent,
            disabled = Color.Transparent,
            contentEnabled = colors.controlTextButton(),
            contentDisabled = colors.textDisable(),
            contentSecondaryEnabled = colors.textSecondary,
            contentSecondaryDisabled = colors.textDisable(),
        )
    }

    @Composable
    @ReadOnlyComposable
    private fun filled(background: Color, content: Color): ButtonBountyColors {
        val colors = AppTheme.colors
        return ButtonBountyColors(
            enabled = background,
            disabled = colors.controlDisabled(),
            contentEnabled = content,
            contentDisabled = colors.textDisable(),
            contentSecondaryEnabled = content.copy(alpha = 0.8f),
            contentSecondaryDisabled = colors.textDisable(),
        )
    }
}
