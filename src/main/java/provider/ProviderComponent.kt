/*
 * Renders a provider chip from a ProviderState: the enabled case draws a rounded, clickable row
 * with an optional 24dp icon and a shortened one-line title, and the loading case draws a
 * fixed-size shimmer placeholder. ProviderComponent picks the view by state, ProviderEnabledView
 * maps the enabled state onto the shared ProviderContentView, and the click is rewired so callers
 * receive the provider id. Test tags come from the optional tag with the child names "icon",
 * "shimmer" and "title".
 */
package provider

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.image.ImageBounty
import app.ui.modifier.shapedBackground
import testtag.testTagWithChild
import app.theme3.AppTheme

/**
 * Also used as the height of the loaded content row, so the placeholder and the loaded chip are
 * the same height.
 */
private val shimmerHeight = 48.dp

private val shimmerWidth = 100.dp

@Composable
fun ProviderComponent(
    modifier: Modifier = Modifier,
    description: ProviderState,
    maxTitleLength: Int = 20,
    onClick: (String) -> Unit,
    tag: String? = null,
) {
    // The when covers every case of the sealed interface, so a new state needs a branch here.
    when (description) {
        is ProviderState.Enabled -> {
            ProviderEnabledView(
                modifier = modifier,
                state = description,
                maxTitleLength = maxTitleLength,
                onClick = { onClick(description.id) },
                tag = tag,
            )
        }
        ProviderState.Loading -> {
            ProviderLoadingView(
                modifier = modifier,
                tag = tag,
            )
        }
    }
}

@Composable
private fun ProviderEnabledView(
    modifier: Modifier,
    state: ProviderState.Enabled,
    maxTitleLength: Int,
    onClick: () -> Unit,
    tag: String?,
) {
    ProviderContentView(
        modifier = modifier,
        backgroundColor = AppTheme.colors.surface,
        contentColor = AppTheme.colors.onSurface,
        maxTitleLength = maxTitleLength,
        title = state.title,
        tag = tag,
        content = {
            if (state.icon != null) {
                // Only drawn when an icon exists; otherwise the row starts with the title.
                ImageBounty(
                    Modifier
                        .size(24.dp)
                        .testTagWithChild(tag, "icon"),
                    state.icon,
                )
            }
        },
        onClick = onClick,
    )
}

@Composable
private fun ProviderLoadingView(
    modifier: Modifier,
    tag: String?,
) {
    // The placeholder has no content and a fixed 100 by 48 dp size, so it does not depend on title
    // length.
    Spacer(
        modifier =
            modifier
                .shimmer()
                .size(shimmerWidth, shimmerHeight)
                .shapedBackground(
                    AppTheme.colors.shimmerBackground,
                    RoundedCornerShape(AppTheme.cornerRadius.medium),
                )
                .testTagWithChild(tag, "shimmer"),
    )
}

@Composable
private fun ProviderContentView(
    modifier: Modifier,
    backgroundColor: Color,
    contentColor: Color,
    maxTitleLength: Int = 20,
    title: String,
    tag: String?,
    content: @Composable RowScope.() -> Unit,
    onClick: (() -> Unit)? = null,
) {
    // A null onClick disables the clickable, so the empty fallback lambda is never called and no
    // ripple shows.
    Box(
        modifier =
            modifier
                .shapedBackground(backgroundColor, RoundedCornerShape(AppTheme.cornerRadius.medium))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = onClick != null,
                    onClick = onClick ?: {},
                ),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The row height is fixed to the shimmer height, and the vertical padding is applied
        // inside it.
        Row(
            modifier =
                Modifier
                    .height(shimmerHeight)
                    .wrapContentWidth()
                    .padding(start = AppTheme.spacing.medium, end = AppTheme.spacing.small)
                    .padding(vertical = AppTheme.spacing.small),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()

            // Example: with a limit of 20, a 25-character title becomes its first 20 characters
            // plus "...", which is 23 characters, while a 20-character title stays as it is. The
            // value is recomputed whenever either the title or the limit changes.
            val title by
                remember(title, maxTitleLength) {
                    mutableStateOf(
                        if (title.length <= maxTitleLength) {
                            title
                        } else {
                            "${title.take(maxTitleLength)}..."
                        },
                    )
                }
            // Ellipsis with one line also cuts off, at the available width, a title that is still
            // too wide after shortening.
            Text(
                modifier = Modifier.testTagWithChild(tag, "title"),
                text = title,
                color = contentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.body1,
            )
        }
    }
}
