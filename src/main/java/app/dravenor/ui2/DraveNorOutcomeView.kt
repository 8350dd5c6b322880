/*
 * Renders a BetOutcome as Compose UI. showOutcome is the public entry point. It branches on Single
 * versus Multiple, and for Multiple on Expanded versus Collapsed. Single outcomes and each
 * expanded item go through renderSingleOutcome, which lays out an icon, a text column and the odds
 * inside a 56dp OutcomeContainer row, then places the caller's badge and footer slots below it. No
 * state is kept: the layout depends only on the parameters and AppTheme. Each piece's test tag is
 * its parent tag combined with a child tag, so UI tests can find it.
 */
package app.dravenor.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dravenor.ui.BetViewTag
import app.image.DrawIcon
import app.image.ImageBounty
import androidx.compose.foundation.background
import app.ui.ext.testTag
import app.theme3.AppTheme
import app.totals.BetOutcome
import app.totals.ScoreBoardViewState
import app.totals.BetOutcome.LeadingIcon
import app.totals.BetOutcome.LeadingIcon.StaticIcon

/**
 * Composable for displaying a single outcome within a bet.
 * Shows a status icon, the subtitle (if any), the title and the odds,
 * followed by the badge content and the footer content.
 */
@Composable
private fun renderSingleOutcome(
    modifier: Modifier = Modifier,
    outcome: BetOutcome.Single,
    testTag: BetViewTag,
    badgeContent: @Composable (BetViewTag, BetOutcome.Badge?) -> Unit,
    footer: @Composable () -> Unit,
) {
    // The row comes first, and the badge and footer stack below it, outside the fixed-height row.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No onClick is passed, so a single outcome row is not clickable, and spacedBy(s12)
        // replaces the container's default SpaceBetween.
        OutcomeContainer(
            modifier = Modifier.padding(horizontal = AppTheme.space.s16),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.space.s12),
            testTag = testTag,
        ) {
            // A null leadingIcon still takes up the same 24dp box, so the text column starts at
            // the same offset whether or not an icon is shown.
            renderStatusIcon(leadingIcon = outcome.leadingIcon, testTag = testTag)
            // weight(1f) gives this column whatever width the icon and the odds leave, so the odds
            // keep their natural width and long text is cut with an ellipsis.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(AppTheme.space.s4),
                horizontalAlignment = Alignment.Start,
            ) {
                // The subtitle line appears only when the subtitle is non-null. It carries the
                // BetViewTag.title tag, while the title line below carries BetViewTag.description,
                // and tests look them up by those tags.
                if (outcome.subtitle != null) {
                    Text(
                        text = outcome.subtitle,
                        modifier = Modifier
                            .testTag(testTag.combine(BetViewTag.title))
                            .fillMaxWidth(),
                        color = AppTheme.colors.textFirstColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.body2Regular,
                    )
                }
                // A null title is shown as an empty string, so the second line is always present.
                Text(
                    text = outcome.title.orEmpty(),
                    modifier = Modifier
                        .testTag(testTag.combine(BetViewTag.description))
                        .fillMaxWidth(),
                    color = AppTheme.colors.textSecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body2SemiBold,
                )
            }
            // The end padding of s11 matches the end padding of the arrow in the collapsed row.
            Text(
                text = outcome.odds,
                modifier = Modifier
                    .testTag(testTag.combine(BetViewTag.odds))
                    .padding(end = AppTheme.space.s11),
                color = AppTheme.colors.textSecondaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.body1SemiBold,
            )
        }
        // The badge slot receives the outcome's own tag and a badge that may be null, and the slot
        // decides what to draw for null.
        badgeContent(testTag, outcome.badge)
        footer()
    }
}

/**
 * Renders the status icon for the outcome.
 *
 * @param leadingIcon The status icon to show; an empty box is shown when it is null
 * @param testTag Parent test tag
 */
@Composable
private fun renderStatusIcon(
    modifier: Modifier = Modifier,
    leadingIcon: BetOutcome.LeadingIcon?,
    testTag: BetViewTag,
) {
    // The two paddings add up: s12 on top, end and bottom, and s12 plus s12 on the start, with the
    // 24dp size applied inside them.
    val iconModifier = modifier
        .padding(AppTheme.space.s12)
        .padding(start = AppTheme.space.s12)
        .size(24.dp)
    when (leadingIcon) {
        is BetOutcome.LeadingIcon.StaticIcon -> {
            // The tag suffix is the lowercased toString() of the static icon, so a change to that
            // type's toString changes the test tags.
            val tag = testTag.combine(BetViewTag.icon(leadingIcon.toString().lowercase()))
            // The icon and its tint come from resolveTypeStyle, which is chosen by the icon case.
            val (icon, style) = resolveTypeStyle(leadingIcon)
            DrawIcon(
                modifier = iconModifier.testTag(tag),
                icon = icon,
                tint = style,
            )
        }
        is BetOutcome.LeadingIcon.Dynamic -> {
            // A dynamic icon is loaded from its description, and every dynamic icon shares the
            // fixed "remote" tag.
            ImageBounty(
                modifier = iconModifier.testTag(testTag.combine(BetViewTag.icon("remote"))),
                source = leadingIcon.description,
            )
        }
        null -> {
            // An empty box of the same padded size keeps the alignment when there is no icon.
            Box(iconModifier)
        }
    }
}

/**
 * Composable for displaying multiple outcomes of a bet in their collapsed form.
 *
 * @param modifier Modifier for styling
 * @param leadingIcon The status icon for the outcomes
 * @param collapsed The collapsed outcomes state
 * @param onClick Callback when clicked
 * @param testTag Test tag of the container
 */
@Composable
private fun renderCollapsedOutcomes(
    modifier: Modifier = Modifier,
    leadingIcon: BetOutcome.LeadingIcon?,
    collapsed: BetOutcome.Multiple.MultipleOutcomes.Collapsed,
    onClick: () -> Unit,
    testTag: BetViewTag,
) {
    // Passing onClick makes the whole 56dp row clickable, and the container's default SpaceBetween
    // arrangement applies.
    OutcomeContainer(
        modifier = modifier.padding(horizontal = AppTheme.space.s16),
        onClick = onClick,
        testTag = testTag,
    ) {
        // Left side: Status icon + Text content

        leadingIcon?.let {
            // renderStatusIcon returns Unit, which is non-null, so the elvis Spacer is used only
            // when leadingIcon is null. In that case the row gets an s12 gap rather than the
            // padded 24dp box that single outcomes use.
            renderStatusIcon(leadingIcon = leadingIcon, testTag = testTag)
        } ?: Spacer(Modifier.size(AppTheme.space.s12))

        // Only the title takes weight(1f), so it absorbs the spare width and ellipsizes, and the
        // odds and the arrow keep their natural size.
        Text(
            text = collapsed.title,
            modifier = Modifier
                .testTag(testTag.combine(BetViewTag.title))
                .fillMaxWidth()
                .weight(1f)
                .padding(start = AppTheme.space.s12),
            color = AppTheme.colors.textFirstColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.body2Regular,
        )
        // The total odds of the collapsed bet sit to the right of the title, separated by s12.
        Text(
            text = collapsed.totalOdds,
            modifier = Modifier
                .testTag(testTag.combine(BetViewTag.odds))
                .padding(start = AppTheme.space.s12),
            color = AppTheme.colors.textSecondaryColor,
            maxLines = 1,
            style = AppTheme.typography.body1SemiBold,
        )
        // The down arrow has no click handler of its own; clicks are handled by the container's
        // onClick.
        DrawIcon(
            modifier = Modifier
                .padding(end = AppTheme.space.s11)
                .size(24.dp),
            icon = AppTheme.icons.arrowDown,
            tint = AppTheme.colors.icon,
        )
    }
}

/**
 * Stacks the Single items of an expanded multiple bet with s12 spacing. The caller's footer is
 * wrapped so that each item's footer gets that item's tag and scoreboard.
 */
@Composable
private fun renderExpandedOutcomes(
    modifier: Modifier = Modifier,
    expanded: BetOutcome.Multiple.MultipleOutcomes.Expanded,
    testTag: BetViewTag,
    badgeContent: @Composable (BetViewTag, BetOutcome.Badge?) -> Unit,
    footer: @Composable (BetViewTag, ScoreBoardViewState) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.space.s12),
    ) {
        // Items that are not Single are dropped before indexing, so indexes follow the filtered
        // list. For example, items [Single, Multiple, Single] get outcomeItem(0) and
        // outcomeItem(1).
        expanded.items.filterIsInstance<BetOutcome.Single>().forEachIndexed { index, item ->
            renderSingleOutcome(
                modifier = Modifier,
                outcome = item,
                testTag = testTag.combine(BetViewTag.outcomeItem(index)),
                badgeContent = badgeContent,
                footer = { footer(testTag.combine(BetViewTag.outcomeItem(index)), item.scoreBoard) },
            )
        }
    }
}

/**
 * Public entry point. The default badge and scoreboard slots draw nothing, and onClick is used
 * only by the collapsed layout.
 */
@Composable
fun showOutcome(
    modifier: Modifier = Modifier,
    state: BetOutcome,
    parentTestTag: BetViewTag,
    badgeContent: @Composable (BetViewTag, BetOutcome.Badge?) -> Unit = { _, _ -> },
    onClick: () -> Unit = {},
    scoreBoardContent: @Composable (BetViewTag, ScoreBoardViewState) -> Unit = { _, _ -> },
) {
    // Both when blocks have no else branch, so a new BetOutcome or MultipleOutcomes case has to be
    // handled here before the code compiles.
    when (state) {
        is BetOutcome.Multiple -> {
            when (state.outcomes) {
                is BetOutcome.Multiple.MultipleOutcomes.Expanded -> {
                    renderExpandedOutcomes(
                        modifier = modifier,
                        expanded = state.outcomes,
                        testTag = parentTestTag,
                        badgeContent = badgeContent,
                        footer = scoreBoardContent,
                    )
                }
                is BetOutcome.Multiple.MultipleOutcomes.Collapsed -> {
                    // Collapsed rows are tagged with parentTestTag combined with
                    // BetViewTag.outcome, while expanded items combine parentTestTag with
                    // outcomeItem(index) directly.
                    renderCollapsedOutcomes(
                        modifier = modifier,
                        leadingIcon = state.leadingIcon,
                        collapsed = state.outcomes,
                        onClick = onClick,
                        testTag = parentTestTag.combine(BetViewTag.outcome),
                    )
                }
            }
        }
        is BetOutcome.Single ->
            renderSingleOutcome(
                modifier = modifier,
                outcome = state,
                testTag = parentTestTag.combine(BetViewTag.outcome),
                badgeContent = badgeContent,
                footer = { scoreBoardContent(parentTestTag, state.scoreBoard) },
            )
    }
}

/**
 * Maps each static icon case to a drawable id and a tint. Lost is the only case that uses
 * errorColor; the other three use successColor.
 */
@Composable
private fun resolveTypeStyle(type: StaticIcon): Pair<Int, Color> =
    when (type) {
        StaticIcon.CashOut ->
            AppTheme.icons.cashOut to AppTheme.colors.successColor
        StaticIcon.Lost ->
            AppTheme.icons.close to AppTheme.colors.errorColor
        StaticIcon.Refunded ->
            AppTheme.icons.cashIn to AppTheme.colors.successColor
        StaticIcon.Won ->
            AppTheme.icons.tick to AppTheme.colors.successColor
    }

/**
 * Shared row shell with full width, a fixed 56dp height and a rounded primary background. Callers
 * fill it through the RowScope content, which lets their children use weight.
 */
@Composable
private fun OutcomeContainer(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    onClick: (() -> Unit)? = null,
    testTag: BetViewTag,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier =
            modifier
                .testTag(testTag)
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    AppTheme.colors.primaryBackgroundColor,
                    RoundedCornerShape(AppTheme.radius.medium),
                )
                // Only clickable when a click handler is given
                .let { base ->
                    if (onClick != null) base.clickable { onClick() } else base
                },
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) { content() }
}
