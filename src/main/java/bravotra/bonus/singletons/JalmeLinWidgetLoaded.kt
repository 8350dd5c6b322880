/*
 * Renders the loaded state of a bonus widget with Jetpack Compose. BonusContent turns a bonus
 * state into a list cell, FilterContent shows selectable chips in a scrolling row, and
 * ProgressContent draws a labelled progress bar; each takes a state object and returns a
 * self-contained piece. JalmeLinWidgetLoaded receives its content only as three optional
 * composable slots and stacks them in one card, adding inner backgrounds and dividers based on
 * which slots are present. Click handling flows back to the caller as plain callbacks, so
 * selection and other state changes happen outside these functions.
 */
package bravotra.bonus.singletons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.bounty.error.DividerBounty
import app.theme3.AppTheme
import app.ui.ext.scrollToIndexIfPossible
import app.ui.ext.testTag
import appearance.ComponentAppearance
import appearance.IconAppearance
import appearance.TitleAppearance
import bounty.progress.ProgressBar
import bounty.progress.ProgressBarEntity
import chips.ChipsBounty
import decoration.applyBackground
import kotlinx.collections.immutable.ImmutableList
import list.cell.ListCellComponent
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract

@Composable
fun BonusContent(
    modifier: Modifier = Modifier,
    bonus: JalmeLinWidgetContract.ViewState.Loaded.BonusState,
    color: Color,
    isCutTopCorners: Boolean,
    isCutBottomCorners: Boolean,
    trailingButtonClick: () -> Unit
) {
    val leadingIcon = IconAppearance.Image(imageEntity = bonus.leadingIcon)
    // A non-null, non-empty title gives a two-part title with the subtitle beneath it. A null or
    // empty title falls back to showing only the subtitle, in secondary color and body style. For
    // example, a title of "" produces the Default appearance holding just the subtitle.
    val mainText = bonus.title
        ?.takeIf(String::isNotEmpty)
        ?.let { bonusTitle ->
            TitleAppearance.DoubleMultiline(
                title = bonusTitle,
                subTitle = bonus.subTitle,
                titleMaxLines = 2,
                titleColor = AppTheme.colors.textPrimary,
                titleStyle = AppTheme.typography.title,
                subTitleColor = AppTheme.colors.textSecondary,
                subTitleMaxLines = 2,
                subTitleStyle = AppTheme.typography.body
            )
        }
        ?: TitleAppearance.Default(
            title = bonus.subTitle,
            titleColor = AppTheme.colors.textSecondary,
            titleStyle = AppTheme.typography.body,
            titleMaxLines = 2
        )

    // A null label means the cell has no trailing button. The click callback takes no arguments,
    // so the caller must already know which bonus it belongs to.
    val trailingButton = bonus.trailingButton?.let { label ->
        ComponentAppearance.Button(label, onClick = trailingButtonClick)
    }

    ListCellComponent(
        modifier = modifier,
        leadingAppearance = leadingIcon,
        centerContent = mainText,
        trailingAppearance = trailingButton,
        isTopRounded = isCutTopCorners,
        isBottomRounded = isCutBottomCorners,
        backgroundColor = color
    )
}

@Composable
fun FilterContent(
    modifier: Modifier = Modifier,
    filter: ImmutableList<JalmeLinWidgetContract.ViewState.Loaded.FactorState>,
    onClick: (String) -> Unit,
) {
    // An empty filter list draws nothing, not even the row's padding.
    if (filter.isEmpty()) return
    val listState = rememberLazyListState()

    LazyRow(
        modifier = modifier
            .padding(vertical = AppTheme.dimens.verticalPadding)
            .testTag("bravotra_bonus_widget_factors"),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
        contentPadding = PaddingValues(
            start = AppTheme.dimens.horizontalPadding,
            end = AppTheme.dimens.horizontalPadding
        ),
        state = listState
    ){

        // Each chip uses the factor id for its test tag and for the value passed to onClick. The
        // chip's selected look comes only from isSelected, so a click has no visible effect until
        // the caller supplies updated state.
        items(filter) { factorState ->
            ChipsBounty(
                modifier = Modifier.testTag("factor_${factorState.id}"),
                title = factorState.title,
                onClick = { onClick(factorState.id) },
                selected = factorState.isSelected
            )
        }
    }

    // indexOfFirst returns -1 when no factor is selected, and that value is passed on unchanged.
    // When several factors are selected, the first one wins; for example, flags [false, true,
    // true] give index 1.
    val selectedIndex = filter.indexOfFirst { it.isSelected }
    scrollToIndexIfPossible(selectedIndex, listState)
}

@Composable
fun ProgressContent(
    modifier: Modifier = Modifier,
    progress: JalmeLinWidgetContract.ViewState.Loaded.ProgressState,
    color: Color
) {
    // The entity is built from positional arguments in this order: leading label, trailing label,
    // progress value. The color is applied as a background on the modifier the caller passes in.
    ProgressBar(
        data = ProgressBarEntity(
            progress.leadingLabel,
            progress.trailingLabel,
            progress.progress
        ),
        modifier = modifier.background(color),
        tag = "bravotra_bonus_widget"
    )
}

@Composable
fun JalmeLinWidgetLoaded(
    backgroundColor: Color,
    innerBackgroundColor: Color,
    paddingValues: PaddingValues,
    startContent: @Composable (() -> Unit)?,
    endContent: @Composable (() -> Unit)?,
    bottomContent: @Composable (() -> Unit)?,
    onClick: (() -> Unit)?
) {
    // When all three slots are null, the widget emits nothing.
    if (startContent == null && endContent == null && bottomContent == null) return

    // The outer background is told whether a bottom section exists, so it can style a single-part
    // card differently from a two-part one.
    val singleLine = bottomContent == null
    val hasStartWidget = (startContent != null || endContent != null)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .applyBackground(
                color = backgroundColor,
                elevation = AppTheme.surfaces.primary(),
                singleLine = singleLine,
                roundedTopCorners = true
            )
    ) {
        if (hasStartWidget) {
            // The click modifier is attached only to the inner box, so bottomContent never
            // receives this click.
            val clickableModifier = if (onClick != null) {
                Modifier.clickable { onClick.invoke() }
            } else {
                Modifier
            }

            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .applyBackground(
                        color = innerBackgroundColor,
                        elevation = AppTheme.surfaces.secondary(),
                        singleLine = true,
                        roundedTopCorners = true
                    ).then(clickableModifier)
            ) {
                Column {
                    if (startContent != null) startContent()
                    // The inset divider appears only between start and end content, and only when
                    // both are present.
                    if (startContent != null && endContent != null) {
                        DividerBounty(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = AppTheme.dimens.dividerInset),
                            color = AppTheme.colors.divider
                        )
                    }
                    if (endContent != null) endContent()
                }
            }
        }
        // A full-width divider separates the inner box from the bottom content only when both
        // exist. For example, with start content and bottom content but no end content, the order
        // is box, divider, bottom content.
        if (hasStartWidget && bottomContent != null) {
            DividerBounty(
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.divider
            )
        }

        if (bottomContent != null) bottomContent()
    }
}
