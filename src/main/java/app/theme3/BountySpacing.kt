/*
 * Defines a spacing scale for Compose layouts: nine Dp steps set in the constructor, from
 * extraSmall at 4.dp to maximum at 100.dp, plus many role names that views read. Each role is a
 * getter that reads its step on every access, so an instance built with other step values moves
 * every role mapped to those steps. BountyTheme provides an instance through localSpacing, and
 * uses the default scale when no spacing is passed.
 */
package app.theme3

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every step has a default, so BountySpacing() gives the standard scale, and named arguments
 * change single steps. For example, BountySpacing(large = 18.dp) makes contentPadding,
 * screenPadding and the other large-based roles 18.dp, while medium-based roles such as vertical
 * stay at 12.dp.
 */
class BountySpacing(
    val extraSmall: Dp  = 4.dp,
    val small: Dp  = 8.dp,
    val smallMedium: Dp  = 10.dp,
    val medium: Dp  = 12.dp,
    val large: Dp  = 16.dp,
    val extraLarge: Dp  = 20.dp,
    val xxLarge: Dp  = 24.dp,
    val huge: Dp  = 32.dp,
    val maximum: Dp  = 100.dp,
) {
    // The roles the views give the spacing, on the scale above.
    val actionsEndPadding: Dp get() = small
    val badgeOffset: Dp get() = extraSmall
    val blockHorizontal: Dp get() = large
    val blockTop: Dp get() = large
    val blockVertical: Dp get() = medium
    val blockVerticalPadding: Dp get() = medium
    val bottom: Dp get() = large
    val bottomPadding: Dp get() = large
    val buttonHorizontal: Dp get() = large
    val buttonSpacing: Dp get() = small
    val cardPadding: Dp get() = large
    val chipHorizontal: Dp get() = medium
    /**
     * chipVertical, paddingXs and s6 are fixed at 6.dp, which is off the scale, so no constructor
     * argument changes them.
     */
    val chipVertical: Dp get() = 6.dp
    val content: Dp get() = large
    val contentEnd: Dp get() = large
    val contentGap: Dp get() = small
    val contentHorizontal: Dp get() = large
    val contentPadding: Dp get() = large
    val contentStart: Dp get() = large
    val current: Dp get() = medium
    val descriptionBottom: Dp get() = large
    val dividerEdge: Dp get() = large
    val dividerHorizontal: Dp get() = large
    val edgePadding: Dp get() = large
    val end: Dp get() = large
    val gap: Dp get() = small
    val headerBottomPadding: Dp get() = small
    val headerPadding: Dp get() = large
    val horizontal: Dp get() = large
    val horizontalInset: Dp get() = large
    val horizontalPadding: Dp get() = large
    val iconGap: Dp get() = small
    val iconPadding: Dp get() = small
    val iconSpacing: Dp get() = small
    val inner: Dp get() = small
    val innerPadding: Dp get() = medium
    val inset: Dp get() = large
    val itemGap: Dp get() = small
    val itemHorizontal: Dp get() = large
    val itemSpacing: Dp get() = small
    val items: Dp get() = small
    /**
     * l, m and s return large, medium and small in that order, so they follow those constructor
     * values.
     */
    val l: Dp get() = large
    /**
     * listItemHeight (56.dp) and rowHeight (48.dp) are fixed heights rather than steps, and they
     * ignore the constructor.
     */
    val listItemHeight: Dp get() = 56.dp
    val m: Dp get() = medium
    val mediumGap: Dp get() = medium
    val messageSpacing: Dp get() = small
    val outer: Dp get() = large
    val outerPadding: Dp get() = large
    val paddingXs: Dp get() = 6.dp
    val paddingXxs: Dp get() = extraSmall
    /**
     * paddingXxxs, tiny and xxSmall are all fixed at 2.dp, below the smallest step, and the
     * constructor does not change them.
     */
    val paddingXxxs: Dp get() = 2.dp
    val placeholderVertical: Dp get() = small
    val progressHeight: Dp get() = extraSmall
    val rowHeight: Dp get() = 48.dp
    val s: Dp get() = small
    val s6: Dp get() = 6.dp
    val space3x: Dp get() = medium
    val screenPadding: Dp get() = large
    val sectionGap: Dp get() = xxLarge
    val sectionSpacing: Dp get() = xxLarge
    val sectionTop: Dp get() = xxLarge
    val smallGap: Dp get() = small
    val spacing: Dp get() = small
    val spacing4: Dp get() = large
    val start: Dp get() = large
    val statusIconGap: Dp get() = extraSmall
    val textGap: Dp get() = extraSmall
    val textSpacing: Dp get() = extraSmall
    val tiny: Dp get() = 2.dp
    val titleGap: Dp get() = extraSmall
    val titleHorizontal: Dp get() = large
    val titlePadding: Dp get() = small
    val titleSpacing: Dp get() = extraSmall
    val titleTop: Dp get() = large
    val titleValueGap: Dp get() = extraSmall
    val titleVertical: Dp get() = small
    val toolbarEndSpace: Dp get() = small
    val toolbarIconPadding: Dp get() = small
    val top: Dp get() = large
    val topPadding: Dp get() = large
    val trailingIconGap: Dp get() = small
    val vIndent: Dp get() = small
    val vertical: Dp get() = medium
    val verticalPadding: Dp get() = medium
    val verticalSpacing: Dp get() = small
    val x2: Dp get() = small
    /**
     * xLarge, xl and xlarge all read extraLarge and xxxl reads huge, so a changed extraLarge or
     * huge reaches every one of these names.
     */
    val xLarge: Dp get() = extraLarge
    val xSmall: Dp get() = extraSmall
    val xl: Dp get() = extraLarge
    val xlarge: Dp get() = extraLarge
    val xxSmall: Dp get() = 2.dp
    val xxxl: Dp get() = huge
}
