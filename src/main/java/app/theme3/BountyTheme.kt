/*
 * Supplies the design system to Compose content. BountyTheme puts the palette, icon set,
 * typography, shapes and spacing into static composition locals, sets the Material ripple from the
 * palette, and then renders the content inside MaterialTheme. Outside a BountyTheme, the palette
 * and icon locals read as null.
 */
package app.theme3

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * These are static locals, so when a provided value changes, everything below the provider
 * recomposes, not only the code that reads it.
 */
internal val localPalette = staticCompositionLocalOf<ColorPalette?> { null }
internal val localTypography = staticCompositionLocalOf { Typography() }
internal val localIcons = staticCompositionLocalOf<PhoneSignupView?> { null }
internal val localShapes = staticCompositionLocalOf { Indents() }
internal val localSpacing = staticCompositionLocalOf { BountySpacing() }

/**
 * Top-level theme wrapper that provides the palette, icons, typography,
 * shapes and spacing to its content.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BountyTheme(
    palette: ColorPalette,
    icons: PhoneSignupView,
    typography: Typography = Typography(),
    shapes: Indents = Indents(),
    spacing: BountySpacing = BountySpacing(),
    content: @Composable () -> Unit,
) {
    // Ripple configuration derived from the palette, rebuilt only when the palette changes.
    val rippleConfiguration = remember(palette) { RippleConfiguration(palette.rippleColor, null) }
    CompositionLocalProvider(
        localPalette provides palette,
        localIcons provides icons,
        localTypography provides typography,
        localShapes provides shapes,
        localSpacing provides spacing,
        LocalRippleConfiguration provides rippleConfiguration,
    ) {
        // MaterialTheme is called without colors, typography or shapes, so Material components use
        // Material's own values and not the ones given here; only the ripple carries the palette.
        MaterialTheme(content = content)
    }
}
