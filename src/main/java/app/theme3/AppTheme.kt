package app.theme3

import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The app theme as the views read it: AppTheme.colors, AppTheme.typography, AppTheme.spacing and
 * so on. Colours and typography come from the nearest AppTheme(...) call above; outside of one
 * the light palette and the default typography apply. Every holder is immutable, so the locals
 * are static: providing a new palette recomposes the whole content below.
 */
private val LocalAppColors = staticCompositionLocalOf { lightColorPalette() }
private val LocalAppTypography = staticCompositionLocalOf { Typography() }
private val LocalAppIcons = staticCompositionLocalOf { PhoneSignupView() }
private val LocalAppSpacing = staticCompositionLocalOf { BountySpacing() }
private val LocalAppIndents = staticCompositionLocalOf { Indents() }
private val LocalAppDimens = staticCompositionLocalOf { Dimens() }
private val LocalAppCorners = staticCompositionLocalOf { Corners() }

/**
 * Provides [colors] and [typography] (and the default icons, spacing, dimensions and corners) to
 * [content].
 */
@Composable
fun AppTheme(
    colors: ColorPalette,
    typography: Typography,
    icons: PhoneSignupView = PhoneSignupView(),
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalAppColors provides colors,
        LocalAppTypography provides typography,
        LocalAppIcons provides icons,
        content = content,
    )
}

object AppTheme {
    /** The palette of the current theme (light or dark). */
    val colors: ColorPalette
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    /** The same palette, under the names some views use. */
    val palette: ColorPalette
        @Composable @ReadOnlyComposable get() = LocalAppColors.current
    val colorPalette: ColorPalette
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    /** Text styles. */
    val typography: Typography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current
    val textStyles: Typography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current
    val typographyBounty: Typography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current
    val text: Typography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current

    /** Icons: drawable resource ids. */
    val icons: PhoneSignupView
        @Composable @ReadOnlyComposable get() = LocalAppIcons.current
    val drawables: PhoneSignupView
        @Composable @ReadOnlyComposable get() = LocalAppIcons.current
    val images: PhoneSignupView
        @Composable @ReadOnlyComposable get() = LocalAppIcons.current

    /** Spacing between and around elements. */
    val spacing: BountySpacing
        @Composable @ReadOnlyComposable get() = LocalAppSpacing.current

    /** Indents of the input fields and section headings. */
    val indents: Indents
        @Composable @ReadOnlyComposable get() = LocalAppIndents.current

    /** Paddings, gaps and sizes. */
    val dimens: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val dimensions: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val dimension: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val space: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val spaceBounty: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val spacers: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val sizes: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val numbers: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val constants: Dimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current

    /** Corner radii. */
    val shapes: Corners
        @Composable @ReadOnlyComposable get() = LocalAppCorners.current
    val corners: Corners
        @Composable @ReadOnlyComposable get() = LocalAppCorners.current
    val radius: Corners
        @Composable @ReadOnlyComposable get() = LocalAppCorners.current
    val radii: Corners
        @Composable @ReadOnlyComposable get() = LocalAppCorners.current
    val cornerRadius: Corners
        @Composable @ReadOnlyComposable get() = LocalAppCorners.current
    val brushes: Corners
        @Composable @ReadOnlyComposable get() = LocalAppCorners.current

    /** Corner radii of the loading placeholders. */
    val skeleton: Corners
        @Composable @ReadOnlyComposable get() = LocalAppCorners.current

    /** Surface elevations. */
    val surfaces: Surfaces
        get() = Surfaces
}
