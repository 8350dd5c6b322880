/*
 * Holds the fixed paddings, gaps, sizes and stroke widths the views read, all as read-only
 * properties set in place, so every instance carries the same values. Many roles share one number:
 * padding, margin, horizontal and start, for example, are all 16 dp. Each role is still its own
 * property, so changing one role's value leaves the others untouched. The @Immutable mark tells
 * Compose these values never change after construction.
 */
package app.theme3

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Paddings, gaps and sizes of the views, in dp on a 4 dp grid. The scale runs tiny 2, extraSmall 4,
 * small 8, medium 12, large 16, extraLarge 20; the other names are the roles the views give them.
 * spaceNNN are the design-system steps (space200 = 8 dp ... space600 = 24 dp); sNN and dpNN are
 * literal sizes.
 */
@Immutable
class Dimens {
    /** Lines of the (single-line) text inputs. */
    val inputMinLines: Int = 1
    /**
     * Equal to inputMinLines, so a text input keeps exactly one line; raising only this one would
     * let a field grow up to the new count.
     */
    val inputMaxLines: Int = 1

    /**
     * The 1 dp values (border, borderWidth, divider, dividerHeight) are hairline widths, kept
     * apart from the padding scale.
     */
    val border: Dp = 1.dp
    val borderWidth: Dp = 1.dp
    val bottom: Dp = 16.dp
    val bottomPadding: Dp = 16.dp
    val bottomSpacing: Dp = 16.dp
    val buttonPadding: Dp = 12.dp
    val buttonSpacing: Dp = 8.dp
    val buttonWidth: Dp = 120.dp
    val contentHorizontal: Dp = 16.dp
    val contentPadding: Dp = 16.dp
    val contentVertical: Dp = 12.dp
    val corner: Dp = 12.dp
    val cornerRadiiLarge: Dp = 16.dp
    val cornerRadius: Dp = 12.dp
    val counterPaddingTop: Dp = 2.dp
    val default: Dp = 16.dp
    val divider: Dp = 1.dp
    val dividerHeight: Dp = 1.dp
    val dividerInset: Dp = 16.dp
    val dividerStartPadding: Dp = 16.dp
    /**
     * dp16 and dp40 carry their value in the name, as do s4, s11, s12 and s16, so changing the
     * number would make the name wrong; point callers at another property instead.
     */
    val dp16: Dp = 16.dp
    val dp40: Dp = 40.dp
    val extraLarge: Dp = 20.dp
    val extraSmall: Dp = 4.dp
    val gap: Dp = 8.dp
    val gutter: Dp = 8.dp
    val headerPadding: Dp = 16.dp
    val headerPaddingHorizontal: Dp = 16.dp
    val headerPaddingVertical: Dp = 12.dp
    val horizontal: Dp = 16.dp
    val horizontalPadding: Dp = 16.dp
    val horizontalSpacing: Dp = 8.dp
    val huge: Dp = 32.dp
    val iconPadding: Dp = 8.dp
    val iconSize: Dp = 24.dp
    val iconSpacing: Dp = 8.dp
    val iconTextGap: Dp = 8.dp
    val indicatorSpacing: Dp = 4.dp
    val innerSpacing: Dp = 8.dp
    val itemSpacing: Dp = 8.dp
    val itemTopPadding: Dp = 8.dp
    val largeSpacing: Dp = 16.dp
    val large: Dp = 16.dp
    val listCellMinHeight: Dp = 56.dp
    val listCellSpacing: Dp = 8.dp
    val listPadding: Dp = 16.dp
    val m: Dp = 12.dp
    val margin: Dp = 16.dp
    val medium: Dp = 12.dp
    val midStandard: Dp = 12.dp
    val padding: Dp = 16.dp
    val paddingMedium: Dp = 12.dp
    val paddingSmall: Dp = 8.dp
    val previewBottomSpacing: Dp = 16.dp
    val radius: Dp = 12.dp
    val radius1: Dp = 8.dp
    val s: Dp = 8.dp
    val s11: Dp = 11.dp
    val s12: Dp = 12.dp
    val s16: Dp = 16.dp
    val s4: Dp = 4.dp
    val sectionGap: Dp = 24.dp
    val sectionSpacing: Dp = 24.dp
    val sectionTopPadding: Dp = 24.dp
    val sheetCornerRadius: Dp = 16.dp
    val sidePadding: Dp = 16.dp
    val small: Dp = 8.dp
    val smallMid: Dp = 10.dp
    val smallSpacing: Dp = 8.dp
    /**
     * The step number divided by 25 gives the size: space200 is 8 dp, space400 is 16, space500 is
     * 20 and space600 is 24.
     */
    val space200: Dp = 8.dp
    val space400: Dp = 16.dp
    val space500: Dp = 20.dp
    val space600: Dp = 24.dp
    val spacerHeight: Dp = 16.dp
    val spacing: Dp = 8.dp
    val spacingL: Dp = 16.dp
    val spacingLarge: Dp = 16.dp
    val spacingM: Dp = 12.dp
    val spacingMedium: Dp = 12.dp
    val spacingS: Dp = 8.dp
    val spacingSmall: Dp = 8.dp
    val spacingTight: Dp = 4.dp
    val spacingXLarge: Dp = 20.dp
    val spacingXl: Dp = 20.dp
    val spacingXs: Dp = 4.dp
    val spacingXxl: Dp = 24.dp
    val spacingXxxl: Dp = 32.dp
    /**
     * A stroke width for loading spinners, kept separate from tiny although both are 2 dp.
     */
    val spinnerStrokeWidth: Dp = 2.dp
    val start: Dp = 16.dp
    val startPadding: Dp = 16.dp
    val startSpacing: Dp = 16.dp
    val textPadding: Dp = 4.dp
    val textSpacing: Dp = 4.dp
    val tiny: Dp = 2.dp
    val top: Dp = 16.dp
    val topPadding: Dp = 16.dp
    val topSpacing: Dp = 16.dp
    val trailing: Dp = 16.dp
    val vertical: Dp = 12.dp
    val verticalPadding: Dp = 12.dp
    val verticalSpacing: Dp = 8.dp
    val x2small: Dp = 4.dp
    val xsmall: Dp = 4.dp
}
