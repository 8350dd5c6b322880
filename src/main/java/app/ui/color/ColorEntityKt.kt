package app.ui.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme3.AppTheme
import app.theme3.ColorPalette
import app.theme3.resolveColor as resolveThemeColor

/**
 * parseColor throws IllegalArgumentException for an unrecognised string, so a bad hex fails during
 * composition. Only the variant matching palette.isDark is ever parsed.
 */
private fun parseColor(s: String): Color = Color(android.graphics.Color.parseColor(s))

/**
 * Resolves this [ColorEntity] to a Compose [Color] using the current theme palette.
 */
@Composable
fun ColorEntity.toComposeColor(): Color = resolveColor(this, AppTheme.colors)

/** Resolves [c] to a Compose [Color] using the given [palette]. */
fun resolveColor(c: ColorEntity, palette: ColorPalette): Color = when (c) {
    is ColorEntity.Token -> resolveThemeColor(palette, c.value)
    is ColorEntity.Raw -> if (palette.isDark) parseColor(c.dark.value) else parseColor(c.light.value)
}
