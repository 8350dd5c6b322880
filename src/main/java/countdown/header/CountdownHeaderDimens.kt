package countdown.header

import androidx.compose.ui.unit.Dp

/** The countdown header's sizes: the bar's height, the icon's and the timer ring's. */
internal object CountdownHeaderDimens {
    val toolbarHeight: Dp = Dp(SizeTokens.getSpacingLarge())
    val iconSize: Dp = Dp(SizeTokens.getSpacingMedium())
    val timerSize: Dp = Dp(SizeTokens.getSpacingSmall())
}
