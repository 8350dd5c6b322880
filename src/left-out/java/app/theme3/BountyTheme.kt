package app.theme3

import Q.K_2
import Q.Y_2
import Q.a0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Palette and icons default to null, so reading them outside BountyTheme yields null. The other
 * locals fall back to fresh default instances.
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
    val rippleConfiguration = remember(palette) { Y_2(palette.rippleColor, null) }
    // These are static locals, so providing a different value recomposes the whole content, not
    // only the places that read it.
    CompositionLocalProvider(
        localPalette provides palette,
        localIcons provides icons,
        localTypography provides typography,
        localShapes provides shapes,
        localSpacing provides spacing,
        a0_2.d() provides rippleConfiguration,
    ) {
        // Content runs inside the provider, so every value above is visible to it.
        K_2.a(content = content)
    }
}
