/*
 * Draws a one-row section heading made of an optional left block and an optional right block, each
 * built from a Content's icon, label and right-side item. sectionHeading turns each non-null
 * Content into a RowScope lambda with its own weight and passes both to sectionHeadingView, which
 * lays them out. Each block is drawn by sectionHeadingContentView, which emits nothing when all
 * its slots are null. Only the right block takes a click: the row handles the click, and a shared
 * MutableInteractionSource draws the ripple on the trailing icon instead of the row. Test tags
 * come from the optional tag plus fixed suffixes.
 */
package app.bounty.error

import app.image.ImageBounty
import app.image.DrawIcon
import app.theme3.AppTheme
import app.ui.ext.testTagWithChild
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Used only for the trailing item of the left block; the right block's trailing item uses
 * leadingIconSize.
 */
private val trailingIconSize = 16.dp
private val leadingIconSize = 24.dp

@Composable
fun sectionHeading(
    modifier: Modifier = Modifier,
    leftContent: Content?,
    rightContent: Content?,
    onRightClick: (() -> Unit)? = null,
    tag: String? = null,
) {
    // Keying remember on the argument recreates the state whenever leftContent changes, so left
    // always holds the current value.
    val left = remember(leftContent) { mutableStateOf(leftContent) }.value
    val right = remember(rightContent) { mutableStateOf(rightContent) }.value
    val spaces = AppTheme.indents
    val padding = spaces.contentSpacing
    // Horizontal padding comes from the theme, and vertical padding reuses contentSpacing, the
    // same gap placed between the two blocks.
    val newModifier = modifier.padding(horizontal = AppTheme.indents.horizontalPadding, vertical = padding)
    // Weights 1.75 and 1 with fill = false split the width left after the spacer. With 275dp free,
    // the left block may take up to 175dp and the right block up to 100dp, and either may be
    // narrower if its content is smaller.
    val leftContentView: (@Composable RowScope.() -> Unit)? = left?.let {
        {
            // A tag of "header" becomes "header_leftContent"; a null tag gives a null child tag.
            leftContent(
                Modifier.weight(1.75f, fill = false),
                it,
                tag?.let { "${it}_leftContent" }
            )
        }
    }
    val rightContentView: (@Composable RowScope.() -> Unit)? = right?.let {
        {
            // onRightClick goes only to the right block, so the left block is never clickable.
            rightContent(
                Modifier.weight(1f, fill = false),
                it,
                tag?.let { "${it}_rightContent" },
                onRightClick
            )
        }
    }
    sectionHeadingView(
        newModifier,
        leading = leftContentView,
        trailing = rightContentView
    )
}

@Composable
private fun sectionHeadingContentView(
    modifier: Modifier,
    arrangementHorizontal: Arrangement.Horizontal,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    leading: (@Composable (RowScope.() -> Unit))? = null,
    center: (@Composable (RowScope.() -> Unit))? = null,
    trailing: (@Composable (RowScope.() -> Unit))? = null,
    onClick: (() -> Unit)? = null
) {
    // With every slot null no Row is emitted, so an empty Content also drops its modifier and
    // takes no space.
    if (leading != null || center != null || trailing != null) {
        Row(
            modifier = modifier.then(
                if (onClick != null) {
                    // Setting indication to null stops the whole row from drawing a ripple. Press
                    // events still reach interactionSource, where rightContent draws the ripple on
                    // its trailing icon.
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    )
                } else {
                    Modifier
                }
            ),
            horizontalArrangement = arrangementHorizontal,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Slots are always placed in order: leading, center, trailing.
            leading?.invoke(this)
            center?.invoke(this)
            trailing?.invoke(this)
        }
    }
}

@Composable
private fun leftContent(
    modifier: Modifier,
    content: Content,
    tag: String?,
) {
    val icon = remember(content.icon) { mutableStateOf(content.icon) }.value
    val label = remember(content.label) { mutableStateOf(content.label) }.value
    val rightView = remember(content.rightContent) { mutableStateOf(content.rightContent) }.value
    val rowModifier = modifier
    // spacedBy puts contentSpacing only between slots that are present, so a missing icon leaves
    // no gap.
    sectionHeadingContentView(
        modifier = rowModifier,
        arrangementHorizontal = Arrangement.spacedBy(AppTheme.indents.contentSpacing),
        leading = icon?.let {
            {
                ImageBounty(
                    modifier = Modifier.testTagWithChild(tag, "leadingIcon").size(leadingIconSize),
                    source = it
                )
            }
        },
        center = label?.let {
            {
                // Weight 1 with fill = false lets a long title shrink and ellipsize after two
                // lines while the fixed-size icons keep their width.
                Text(
                    modifier = Modifier.weight(1f, fill = false).testTagWithChild(tag, "title"),
                    text = it.text,
                    style = it.textStyle,
                    color = it.color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        },
        trailing = rightView?.let {
            {
                // Both kinds of right-side item are drawn at 16dp.
                when (it) {
                    is Content.RightContent.Icon -> {
                        DrawIcon(
                            modifier = Modifier.testTagWithChild(tag, "trailingIcon").size(trailingIconSize),
                            icon = it.resId,
                            tint = it.tint
                        )
                    }

                    is Content.RightContent.Image -> {
                        ImageBounty(
                            modifier = Modifier.testTagWithChild(tag, "trailingIcon").size(trailingIconSize),
                            source = it.image
                        )
                    }
                }
            }
        }
    )
}

@Composable
private fun rightContent(
    modifier: Modifier,
    content: Content,
    tag: String?,
    onClick: (() -> Unit)? = null,
) {
    val icon = remember(content.icon) { mutableStateOf(content.icon) }.value
    val label = remember(content.label) { mutableStateOf(content.label) }.value
    val rightView = remember(content.rightContent) { mutableStateOf(content.rightContent) }.value
    // One source is shared by the row's clickable and the trailing icon's indication, so tapping
    // anywhere in the block ripples the icon.
    val interactionSource = remember { MutableInteractionSource() }
    val rowModifier = modifier
    // Arrangement.End packs the slots to the right with no gaps, so any spacing comes from the
    // title and icon padding below.
    sectionHeadingContentView(
        modifier = rowModifier,
        arrangementHorizontal = Arrangement.End,
        interactionSource = interactionSource,
        leading = icon?.let {
            {
                ImageBounty(
                    modifier = Modifier.testTagWithChild(tag, "leadingIcon").size(leadingIconSize),
                    source = it
                )
            }
        },
        center = label?.let {
            {
                val indents = AppTheme.indents
                // The title is only offset from the start when a leading icon is shown
                val titleStartPadding = remember(icon) {
                    mutableStateOf(if (icon != null) indents.contentSpacing else 0.dp)
                }.value
                // Limited to one line, while the left block's title allows two.
                Text(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(start = titleStartPadding)
                        .testTagWithChild(tag, "title"),
                    text = it.text,
                    style = it.textStyle,
                    color = it.color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        },
        trailing = rightView?.let {
            {
                // Without a label the icon sits alone, so contentSpacing is inset inside its 24dp
                // box and the drawn icon shrinks by that amount on each side; with a label there
                // is no inset.
                val iconPadding = if (label != null) 0.dp else AppTheme.indents.contentSpacing
                // The ripple is unbounded with a 24dp radius, so it can spread past the icon's
                // padded bounds.
                val rippleIndication = ripple(bounded = false, radius = leadingIconSize)
                if (content.rightContent != null) {
                    when (it) {
                        is Content.RightContent.Icon -> {
                            DrawIcon(
                                modifier = Modifier
                                    .testTagWithChild(tag, "trailingIcon")
                                    .size(leadingIconSize)
                                    .padding(iconPadding)
                                    .indication(interactionSource, rippleIndication),
                                icon = it.resId,
                                tint = it.tint,
                            )
                        }

                        is Content.RightContent.Image -> {
                            ImageBounty(
                                modifier = Modifier
                                    .testTagWithChild(tag, "trailingIcon")
                                    .size(leadingIconSize)
                                    .padding(iconPadding)
                                    .indication(interactionSource, rippleIndication),
                                source = it.image
                            )
                        }
                    }
                }
            }
        },
        onClick = onClick
    )
}

@Composable
private fun sectionHeadingView(
    modifier: Modifier,
    leading: (@Composable (RowScope.() -> Unit))? = null,
    trailing: (@Composable (RowScope.() -> Unit))? = null,
) {
    // Emits nothing when both blocks are absent, so the heading's padding is not applied either.
    if (leading != null || trailing != null) {
        Row(
            modifier = modifier,
            horizontalArrangement = if (leading != null) Arrangement.SpaceBetween else Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            leading?.invoke(this)

            if (leading != null && trailing != null) {
                // The spacer keeps a fixed minimum gap when both weighted blocks together fill the
                // width. It is measured before them, so it reduces the space they share.
                Spacer(modifier = Modifier.width(AppTheme.indents.contentSpacing))
            }

            trailing?.invoke(this)
        }
    }
}
