/*
 * Defines the colours of one theme. ColorPalette stores 25 base colours, which lightColorPalette
 * and darkColorPalette fill with different values, and a per-file set of fixed colours that
 * neither palette changes. The many alias properties and token functions hold no state of their
 * own; each is a getter or function that returns a base colour, a fixed colour, or one of these at
 * a set alpha, so every alias follows the palette it is read from. resolveColor is a top-level
 * form that hands the palette and token to palette.resolveColor.
 */
package app.theme3

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

// Fixed colours: the same in both palettes.
private val White = Color(0xFFFFFFFF)
/**
 * Fixed dark shade, the same in both palettes. backdrop uses it at alpha 0.5, dividerAlwaysDark at
 * 0.12, and iconAlwaysDark and textAlwaysDark use it as it is, so these stay dark even in the dark
 * theme.
 */
private val Dark = Color(0xFF15171A)
/**
 * Only controlDisabledAlwaysLight and iconDisabledAlwaysLight use it, so those two disabled tokens
 * keep one light grey in both themes, while controlDisabled follows surfaceVariant.
 */
private val LightGrey = Color(0xFFD5D8DE)
/**
 * Separate from the palette's error colour. sectionRed uses it, and sectionRedLight uses it at
 * alpha 0.15, so both are the same in both themes, while textError and iconError change with the
 * palette.
 */
private val Red = Color(0xFFE53935)
/**
 * Separate from the palette's success colour. controlSportBonus, sectionSport, sectionGreen and
 * dynamicGreen return it as it is, and sectionGreenLight returns it at alpha 0.15, all the same in
 * both themes.
 */
private val Green = Color(0xFF2E9D4F)
/**
 * Backs controlSaveBet, sectionPosition, sectionBlue and dynamicBlue, plus sectionBlueLight at
 * alpha 0.15. None of these follow primary or link.
 */
private val Blue = Color(0xFF1E6FD9)
/**
 * Shared by sectionCasinoPosition, sectionModerateBlue and dynamicDarkBlue, so these three tokens
 * always match each other.
 */
private val DarkBlue = Color(0xFF1A3A8F)
/**
 * boostedIcon returns it as it is and boostedBackground at alpha 0.15. sectionOrange,
 * sectionOrangeLight and dynamicOrange use it too. It is the same in both themes.
 */
private val Orange = Color(0xFFF57C00)
private val Pink = Color(0xFFD81B60)
/**
 * Shared by controlFreebet, sectionGamification, sectionCasino and dynamicViolet. Changing it
 * recolours all four at once.
 */
private val Violet = Color(0xFF7B3FE4)
/**
 * Only dynamicYellow returns it.
 */
private val Yellow = Color(0xFFF9C623)
/**
 * Returned by sectionMysteryDuck and dynamicCitric.
 */
private val Citric = Color(0xFFB5C800)
/**
 * Gold, Silver and Bronze each back only their own section token.
 */
private val Gold = Color(0xFFC9A227)
private val Silver = Color(0xFF9EA7B3)
private val Bronze = Color(0xFFB0703C)

/**
 * The colours of one theme (light or dark). The views read the named colours below through
 * AppTheme.colors; server-driven configs name the same colours by token (see resolveColor).
 */
@Immutable
class ColorPalette(
    val isDark: Boolean,
    /** Screen background. */
    val background: Color,
    /** Cards, sheets and list cells on the background. */
    val surface: Color,
    /** Inputs, chips and pressed cells. */
    val surfaceVariant: Color,
    /** Brand colour of primary controls. */
    val primary: Color,
    /** Text and icons on primary. */
    val onPrimary: Color,
    /** Secondary controls. */
    val secondary: Color,
    /** Text and icons on secondary. */
    val onSecondary: Color,
    /** Titles and body text. */
    val textPrimary: Color,
    /** Subtitles, captions, hints. */
    val textSecondary: Color,
    /** Disabled text. */
    val textDisabled: Color,
    /** Text on an inverted (dark in light theme) surface. */
    val textInverse: Color,
    /** Links and text buttons. */
    val link: Color,
    /** Main icon tint. */
    val icon: Color,
    /** Secondary icon tint. */
    val iconSecondary: Color,
    /** Dividers. */
    val divider: Color,
    /** Outlines of inputs and cards. */
    val border: Color,
    /** Loading placeholders. */
    val skeleton: Color,
    /** Moving highlight of loading placeholders. */
    val skeletonHighlight: Color,
    /** Errors. */
    val error: Color,
    /** Warnings. */
    val warning: Color,
    /** Success. */
    val success: Color,
    /** Live events. */
    val live: Color,
    /** Toasts and tooltips. */
    val toast: Color,
    /** Tab bar and system navigation bar. */
    val navigationBar: Color,
) {
    /** Colour of the press ripple of clickable elements. */
    val rippleColor: Color get() = if (isDark) White else Dark

    // Colours under the names the views use.
    val accent: Color get() = primary
    // accentActive and accent both return primary, so the active and inactive accents (the
    // inactive one follows iconSecondary) differ in both themes.
    val accentActive: Color get() = primary
    val accentInactive: Color get() = iconSecondary
    // Built from the fixed Dark at half alpha, not from background, so the dimming overlay has the
    // same tone in the light and dark themes.
    val backdrop: Color get() = Dark.copy(alpha = 0.5f)
    val backgroundColor: Color get() = background
    val backgroundPrimary: Color get() = background
    val backgroundSecondary: Color get() = surface
    val badge: Color get() = live
    val badgeBackground: Color get() = live
    val balanceText: Color get() = textPrimary
    val baseShimmerBackground100: Color get() = skeleton
    val bg100: Color get() = surface
    val bg200: Color get() = surfaceVariant
    val bodyText: Color get() = textPrimary
    val bonusBackground: Color get() = secondary
    val bonusBalanceText: Color get() = success
    // Orange at alpha 0.15 behind the full-strength boostedIcon. Neither depends on the palette.
    val boostedBackground: Color get() = Orange.copy(alpha = 0.15f)
    val boostedIcon: Color get() = Orange
    val buttonBackground: Color get() = primary
    val buttonContent: Color get() = onPrimary
    val buttonText: Color get() = onPrimary
    val cardBackground: Color get() = surface
    val chipBackground: Color get() = surfaceVariant
    val chipText: Color get() = textPrimary
    val colorAccentBounty: Color get() = primary
    val container: Color get() = surface
    val contentBackground: Color get() = surface
    val contentPrimary: Color get() = textPrimary
    val contentSecondary: Color get() = textSecondary
    val contentSelected: Color get() = primary
    val counterBackground: Color get() = live
    // Fixed White on the live-coloured counterBackground, so the counter's text does not invert in
    // the dark theme.
    val counterText: Color get() = White
    // depositBackground follows success, but the deposit icon and texts below it are fixed White.
    // depositSubText is White at alpha 0.8, so a subtitle reads softer than the main text.
    val depositBackground: Color get() = success
    val depositIcon: Color get() = White
    val depositSubText: Color get() = White.copy(alpha = 0.8f)
    val depositText: Color get() = White
    val descriptionColor: Color get() = textSecondary
    val disabledBackground: Color get() = surfaceVariant
    val disabledText: Color get() = textDisabled
    val dividerBackground: Color get() = divider
    val dividerText: Color get() = textSecondary
    val emptyStateText: Color get() = textSecondary
    val enabledBackground: Color get() = surface
    val enabledSteadyPrice: Color get() = textPrimary
    val enabledText: Color get() = textPrimary
    // Follows the palette's error colour at alpha 0.12. In the dark palette, for example, it is
    // that palette's error colour with only 12% opacity.
    val errorBackground: Color get() = error.copy(alpha = 0.12f)
    val errorColor: Color get() = error
    val errorImageBackground: Color get() = surfaceVariant
    val errorStateText: Color get() = error
    val failedTint: Color get() = error
    // Price moves map to the base status colours: fallingPrice is error and risingPrice (below) is
    // success. Steady prices use textPrimary when enabled and onPrimary when selected.
    val fallingPrice: Color get() = error
    val green: Color get() = success
    val headerBackground: Color get() = background
    val headerText: Color get() = textPrimary
    val headerTitle: Color get() = textPrimary
    val highlight: Color get() = primary
    val highlighted: Color get() = primary
    val iconAccent: Color get() = primary
    val iconActive: Color get() = primary
    val iconBackground: Color get() = surfaceVariant
    val iconInactive: Color get() = iconSecondary
    val iconMuted: Color get() = iconSecondary
    val iconOnImage: Color get() = White
    val iconPrimary: Color get() = icon
    val iconTertiary: Color get() = textDisabled
    val iconTint: Color get() = icon
    val imageBackground: Color get() = surfaceVariant
    val imageTint: Color get() = icon
    val inactive: Color get() = textDisabled
    val label: Color get() = secondary
    val labelPrimary: Color get() = textPrimary
    val labelSecondary: Color get() = textSecondary
    val labelText: Color get() = textPrimary
    val linkText: Color get() = link
    val listBackground: Color get() = background
    val loaderTint: Color get() = primary
    val loading: Color get() = skeleton
    val loadingBackground: Color get() = skeleton
    val loadingSecondary: Color get() = skeletonHighlight
    val mainBackground: Color get() = background
    val noteBackground: Color get() = surfaceVariant
    val noteText: Color get() = textSecondary
    val notificationIcon: Color get() = live
    val onAccent: Color get() = onPrimary
    val onBackground: Color get() = textPrimary
    val onItemTint: Color get() = textPrimary
    val onItemTintSec: Color get() = textSecondary
    val onSurface: Color get() = textPrimary
    val onSurfaceVariant: Color get() = textSecondary
    val outline: Color get() = border
    val pendingTint: Color get() = warning
    val placeholder: Color get() = skeleton
    val placeholderBackground: Color get() = skeleton
    val placeholderIcon: Color get() = iconSecondary
    val placeholderPrimary: Color get() = skeleton
    val placeholderSecondary: Color get() = skeletonHighlight
    val placeholderText: Color get() = textSecondary
    val placeholderVariant: Color get() = skeletonHighlight
    val primaryBackground: Color get() = primary
    // Unlike primaryBackground just above, which is primary, this returns surfaceVariant. The two
    // similar names give different colours.
    val primaryBackgroundColor: Color get() = surfaceVariant
    val primaryContentPrimary: Color get() = textPrimary
    val primaryForeground: Color get() = onPrimary
    val primaryText: Color get() = textPrimary
    val progressIndicator: Color get() = primary
    val progressTrack: Color get() = surfaceVariant
    val risingPrice: Color get() = success
    val secondaryBackground: Color get() = surface
    val secondaryContentPrimary: Color get() = textSecondary
    val secondaryText: Color get() = textSecondary
    // The selected state pairs a primary background with onPrimary for selectedText,
    // selectedTextColor and selectedSteadyPrice, which keeps the text readable on it.
    // unselectedTextColor falls back to textSecondary.
    val selectedBackground: Color get() = primary
    val selectedSteadyPrice: Color get() = onPrimary
    val selectedText: Color get() = onPrimary
    val selectedTextColor: Color get() = onPrimary
    val shimmer: Color get() = skeleton
    val shimmerBackground: Color get() = skeleton
    val shimmerPlaceholder: Color get() = skeleton
    val shimmerPrimary: Color get() = skeleton
    val shimmerSecondary: Color get() = skeletonHighlight
    val skeletonForeground: Color get() = skeletonHighlight
    val spinner: Color get() = primary
    val subheader: Color get() = textSecondary
    val subtitleColor: Color get() = textSecondary
    val subtitleText: Color get() = textSecondary
    val successColor: Color get() = success
    val successTint: Color get() = success
    val surfaceAccent: Color get() = secondary
    val surfaceColor: Color get() = surface
    val surfaceSecondary: Color get() = surfaceVariant
    val t200: Color get() = textPrimary
    val text: Color get() = textPrimary
    val textAccent: Color get() = primary
    val textActive: Color get() = primary
    val textFirstColor: Color get() = textPrimary
    val textHighlighted: Color get() = primary
    val textHint: Color get() = textSecondary
    val textInactive: Color get() = textSecondary
    val textLabel: Color get() = textSecondary
    val textMain: Color get() = textPrimary
    val textOnAccent: Color get() = onPrimary
    // textOnImage and iconOnImage are fixed White, whatever the theme, since they sit on pictures
    // and not on palette surfaces.
    val textOnImage: Color get() = White
    val textPrimaryBounty: Color get() = textPrimary
    val textRegular: Color get() = textPrimary
    val textSecondaryBounty: Color get() = textSecondary
    val textSecondaryColor: Color get() = textSecondary
    val textSubtle: Color get() = textSecondary
    val textTertiary: Color get() = textDisabled
    val title: Color get() = textPrimary
    val titleColor: Color get() = textPrimary
    val titleText: Color get() = textPrimary
    val toastBackground: Color get() = toast
    val toolbarTitle: Color get() = textPrimary
    val trailingIcon: Color get() = iconSecondary
    val unreadIndicator: Color get() = live
    val unselectedTextColor: Color get() = textSecondary
    val value: Color get() = textPrimary

    // Colours under the design tokens that configs name (see resolveColor).
    fun backgroundMain(): Color = background
    // Each token function returns the colour for one design token. All are computed on each call
    // from the base colours or the fixed colours, so they never get out of step with the palette's
    // constructor values.
    fun backgroundInput(): Color = surfaceVariant
    fun backgroundModalView(): Color = surface
    fun backgroundSecondary(): Color = surface
    // The tab bar background follows navigationBar, while iconTabBar and iconTabBarInactive below
    // follow primary and iconSecondary.
    fun backgroundTabBar(): Color = navigationBar
    fun backgroundToasts(): Color = toast
    fun backgroundTooltip(): Color = toast
    fun backgroundAba(): Color = surface
    fun backgroundBanner(): Color = surfaceVariant
    fun controlPrimary(): Color = primary
    // Each Hover token is its base control colour at alpha 0.85. For instance, controlPrimaryHover
    // keeps primary's RGB and changes only its opacity, so the hover shades change with the
    // palette.
    fun controlPrimaryHover(): Color = primary.copy(alpha = 0.85f)
    fun controlAlwaysWhite(): Color = White
    fun controlAlwaysWhiteHover(): Color = White.copy(alpha = 0.85f)
    fun controlSecondary(): Color = secondary
    fun controlSecondaryHover(): Color = secondary.copy(alpha = 0.85f)
    // Fixed Green, while controlSwitcherActive on the next line follows success. The two greens
    // can differ, and differ more in the dark palette.
    fun controlSportBonus(): Color = Green
    fun controlSwitcherActive(): Color = success
    fun controlSwitcherKnob(): Color = White
    fun controlSwitcherOffDisabled(): Color = surfaceVariant
    // The disabled on-switcher is success at alpha 0.4. The disabled off-switcher is
    // surfaceVariant, the same colour as controlDisabled.
    fun controlSwitcherOnDisabled(): Color = success.copy(alpha = 0.4f)
    fun controlTertiary(): Color = surfaceVariant
    fun controlQuaternary(): Color = surface
    fun controlTextButton(): Color = link
    fun controlTextButtonHover(): Color = link.copy(alpha = 0.85f)
    fun controlSaveBet(): Color = Blue
    fun controlFreebet(): Color = Violet
    fun controlInactiveSwitcher(): Color = border
    fun controlDisabled(): Color = surfaceVariant
    // Always LightGrey, whatever the theme, unlike controlDisabled above, which follows
    // surfaceVariant.
    fun controlDisabledAlwaysLight(): Color = LightGrey
    fun controlDestructive(): Color = error
    fun controlDeposit(): Color = success
    fun controlDepositHover(): Color = success.copy(alpha = 0.85f)
    fun controlChipsActive(): Color = primary
    fun iconMain(): Color = icon
    fun iconAccent(): Color = primary
    fun iconWarning(): Color = warning
    fun iconError(): Color = error
    fun iconSuccess(): Color = success
    fun iconDisabled(): Color = textDisabled
    fun iconDisabledAlwaysLight(): Color = LightGrey
    // iconDepositButton is fixed White, but iconDeposit further down follows success. The first is
    // for content on the deposit button, the second is the colour of a deposit icon on other
    // surfaces.
    fun iconDepositButton(): Color = White
    fun iconChevron(): Color = iconSecondary
    fun iconNotification(): Color = live
    fun iconAlwaysWhite(): Color = White
    fun iconAlwaysDark(): Color = Dark
    fun iconPrimaryControl(): Color = onPrimary
    fun iconInversion(): Color = textInverse
    // The hovered icon is the main icon tint at alpha 0.7, lower than the 0.85 that the control
    // hover tokens use.
    fun iconHover(): Color = icon.copy(alpha = 0.7f)
    fun iconTabBar(): Color = primary
    fun iconTabBarInactive(): Color = iconSecondary
    fun iconLogotype(): Color = textPrimary
    fun iconDeposit(): Color = success
    fun placeholderImageColor(): Color = skeleton
    fun textPrimaryControl(): Color = onPrimary
    fun textInversion(): Color = textInverse
    fun textDisable(): Color = textDisabled
    fun textLight(): Color = textSecondary
    fun textLinkLight(): Color = link
    // textAlwaysLight and textAlwaysWhite both return the fixed White, and textAlwaysDark returns
    // Dark. None of them follow textPrimary or textInverse.
    fun textAlwaysLight(): Color = White
    fun textAlwaysDark(): Color = Dark
    fun textAlwaysWhite(): Color = White
    fun textTitle(): Color = textPrimary
    fun textBody(): Color = textPrimary
    fun textLive(): Color = live
    fun textWarning(): Color = warning
    fun textSuccess(): Color = success
    fun textError(): Color = error
    fun textSubtitle(): Color = textSecondary
    fun textDepositButton(): Color = White
    fun textDepositDoubleButton(): Color = White
    fun textFieldDisabled(): Color = textDisabled
    fun textFieldError(): Color = error
    fun textRegular(): Color = textPrimary
    fun textLink(): Color = link
    fun textPrimaryDoubleButton(): Color = onPrimary
    fun splashBackgroundColor(): Color = background
    fun textOutcome(): Color = textPrimary
    // A falling outcome's text uses error, while textOutcome stays textPrimary. No token here
    // returns a colour for a rising outcome.
    fun textOutcomeDown(): Color = error
    fun gradientLoading(): Color = skeleton
    fun gradientLoadingOutcome(): Color = skeletonHighlight
    fun toasts(): Color = toast
    // The only token that returns no palette or fixed colour.
    fun transparent(): Color = Color.Transparent
    fun dividerMain(): Color = divider
    // textInverse at alpha 0.2, so on an inverted surface the divider has the opposite tone to
    // dividerMain. The AlwaysWhite and AlwaysDark dividers below keep fixed tones at 0.2 and 0.12.
    fun dividerInversion(): Color = textInverse.copy(alpha = 0.2f)
    fun dividerAlwaysWhite(): Color = White.copy(alpha = 0.2f)
    fun dividerAlwaysDark(): Color = Dark.copy(alpha = 0.12f)
    fun textFieldOutline(): Color = border
    fun textFieldFocused(): Color = primary
    fun sectionLive(): Color = live
    fun sectionRed(): Color = Red
    fun sectionGamification(): Color = Violet
    fun sectionGold(): Color = Gold
    fun sectionCasino(): Color = Violet
    fun sectionPosition(): Color = Blue
    fun sectionGamificationEvent(): Color = Pink
    // sectionNeutral and sectionNeutralLight follow surfaceVariant and surface, so unlike the
    // other section tokens they change with the theme.
    fun sectionNeutral(): Color = surfaceVariant
    fun sectionNeutralLight(): Color = surface
    // The Light section tokens are their fixed colours at alpha 0.15. They therefore blend with
    // whatever background lies below, and how they look changes with the theme even though their
    // colour does not.
    fun sectionRedLight(): Color = Red.copy(alpha = 0.15f)
    fun sectionBlueLight(): Color = Blue.copy(alpha = 0.15f)
    fun sectionGreenLight(): Color = Green.copy(alpha = 0.15f)
    fun sectionCasinoPosition(): Color = DarkBlue
    fun sectionSport(): Color = Green
    fun sectionBronze(): Color = Bronze
    fun sectionOrange(): Color = Orange
    fun sectionSilver(): Color = Silver
    fun sectionBlue(): Color = Blue
    fun sectionGreen(): Color = Green
    fun sectionModerateBlue(): Color = DarkBlue
    fun sectionMysteryDuck(): Color = Citric
    fun sectionOrangeLight(): Color = Orange.copy(alpha = 0.15f)
    // Each dynamic token returns its fixed colour as it is, the same in both palettes. Only
    // dynamic tokens return Pink and Yellow in full, and Yellow is not used anywhere else.
    fun dynamicBlue(): Color = Blue
    fun dynamicDarkBlue(): Color = DarkBlue
    fun dynamicGreen(): Color = Green
    fun dynamicOrange(): Color = Orange
    fun dynamicPink(): Color = Pink
    fun dynamicViolet(): Color = Violet
    fun dynamicYellow(): Color = Yellow
    fun dynamicCitric(): Color = Citric
}

/** The light palette: dark text on light surfaces. */
fun lightColorPalette(): ColorPalette = ColorPalette(
    isDark = false,
    background = Color(0xFFFFFFFF),
    surface = Color(0xFFF2F3F5),
    surfaceVariant = Color(0xFFE6E8EC),
    primary = Color(0xFF1565C0),
    onPrimary = Color(0xFFFFFFFF),
    secondary = Color(0xFF5B6B82),
    onSecondary = Color(0xFFFFFFFF),
    textPrimary = Color(0xFF15171A),
    textSecondary = Color(0xFF5B6270),
    textDisabled = Color(0xFF9EA3AD),
    textInverse = Color(0xFFFFFFFF),
    link = Color(0xFF0B5CAD),
    icon = Color(0xFF2B2F36),
    iconSecondary = Color(0xFF6F7682),
    divider = Color(0xFFDCDFE4),
    border = Color(0xFFC3C8D0),
    skeleton = Color(0xFFE4E6EA),
    skeletonHighlight = Color(0xFFF4F5F7),
    error = Color(0xFFC62828),
    warning = Color(0xFFB26A00),
    success = Color(0xFF2E7D32),
    live = Color(0xFFD32F2F),
    toast = Color(0xFF2B2F36),
    navigationBar = Color(0xFFFFFFFF),
)

/** The dark palette: light text on dark surfaces. */
fun darkColorPalette(): ColorPalette = ColorPalette(
    isDark = true,
    background = Color(0xFF121316),
    surface = Color(0xFF1E2025),
    surfaceVariant = Color(0xFF2A2D33),
    primary = Color(0xFF5FA8F5),
    onPrimary = Color(0xFF0B1B2E),
    secondary = Color(0xFF8A9AB2),
    onSecondary = Color(0xFF121316),
    textPrimary = Color(0xFFF1F2F4),
    textSecondary = Color(0xFFA9AFBA),
    textDisabled = Color(0xFF6B707A),
    textInverse = Color(0xFF15171A),
    link = Color(0xFF7DB8F7),
    icon = Color(0xFFE3E5E8),
    iconSecondary = Color(0xFF9AA0AA),
    divider = Color(0xFF34373D),
    border = Color(0xFF474B53),
    skeleton = Color(0xFF2B2E34),
    skeletonHighlight = Color(0xFF3A3E45),
    error = Color(0xFFFF6B6B),
    warning = Color(0xFFFFB74D),
    success = Color(0xFF66BB6A),
    live = Color(0xFFFF5252),
    toast = Color(0xFFE3E5E8),
    navigationBar = Color(0xFF1A1C20),
)
/** The colour of [palette] that a config names by [token]; see ColorPalette.resolveColor. */
fun resolveColor(palette: ColorPalette, token: String): Color = palette.resolveColor(token)
