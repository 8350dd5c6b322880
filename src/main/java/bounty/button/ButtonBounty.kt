/*
 * Draws the app's buttons at two heights: 48 dp for the main buttons and 40 dp for the low ones.
 * Every public variant ends in ButtonFrame. The plain-text and icon variants pass it their content
 * directly. The entity variants go through EntityButton and TypeButton, which turn the entity's
 * style into colours and its type into content and state. ButtonFrame holds everything the buttons
 * share: shape, minimum height, background, click gating and the loading spinner. ButtonText draws
 * each label on one centred line.
 */
package bounty.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme
import app.theme3.resolveIconResource
import app.ui.bounty.ButtonBountyColors
import app.ui.bounty.ButtonBountyColorsDefaults
import app.ui.color.toComposeColor

/**
 * A minimum height, applied through defaultMinSize in ButtonFrame, so a caller's modifier can
 * still set a larger height.
 */
private val ButtonHeight = 48.dp
internal val ButtonLowHeight = 40.dp

/**
 * The main button, drawn from a [ButtonEntity]: its style gives the colours, its type the content
 * (a title; a title over a subtitle; an icon with an optional title) and the state of the type
 * whether it takes clicks.
 */
@Composable
fun ButtonBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    entity: ButtonEntity,
) {
    // The main entity button uses the default content padding and ellipsis overflow; only
    // ButtonLowBountyForEntity passes its own.
    EntityButton(modifier, onClick, entity, ButtonHeight, AppTheme.typography.bodySemibold)
}

/**
 * The main button with a plain [text].
 */
@Composable
fun ButtonBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    state: ButtonState = ButtonState.Enabled,
    colors: ButtonBountyColors = ButtonBountyColorsDefaults.primary(),
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    // Of the main-height variants, only this plain-text one lets the caller choose overflow; its
    // colours default to primary and its state to Enabled.
    ButtonFrame(modifier, onClick, colors, state, ButtonHeight) { contentColor ->
        ButtonText(text, AppTheme.typography.bodySemibold, contentColor, overflow)
    }
}

/**
 * The lower (40 dp) button, drawn from a [ButtonEntity].
 */
@Composable
fun ButtonLowBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    entity: ButtonEntity,
) {
    EntityButton(modifier, onClick, entity, ButtonLowHeight, AppTheme.typography.subhead1Semibold)
}

/**
 * The lower (40 dp) button with a plain [text].
 */
@Composable
fun ButtonLowBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    state: ButtonState = ButtonState.Enabled,
    colors: ButtonBountyColors = ButtonBountyColorsDefaults.primary(),
) {
    ButtonFrame(modifier, onClick, colors, state, ButtonLowHeight) { contentColor ->
        ButtonText(text, AppTheme.typography.subhead1Semibold, contentColor)
    }
}

/**
 * This object shares its name with the ButtonLowBounty functions. ButtonLowBounty(...) calls a
 * function, while ButtonLowBounty.IconBounty(...) and ButtonLowBounty.DefaultBounty(...) reach
 * this object's members.
 */
object ButtonLowBounty {
    /**
     * A low button with an icon before its [text].
     */
    @Composable
    fun IconBounty(
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
        text: String,
        @DrawableRes icon: Int,
        state: ButtonState = ButtonState.Enabled,
        colors: ButtonBountyColors = ButtonBountyColorsDefaults.primary(),
    ) {
        // The icon is tinted in the frame's content colour, so it follows the disabled colour. The
        // frame's 8 dp spacing separates it from the text, and while Loading neither is drawn.
        ButtonFrame(modifier, onClick, colors, state, ButtonLowHeight) { contentColor ->
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = contentColor,
            )
            ButtonText(text, AppTheme.typography.subhead1Semibold, contentColor)
        }
    }

    /**
     * A low button with just its [text] (a dialog's buttons).
     */
    @Composable
    fun DefaultBounty(
        modifier: Modifier = Modifier,
        text: String,
        state: ButtonState = ButtonState.Enabled,
        colors: ButtonBountyColors = ButtonBountyColorsDefaults.primary(),
        onClick: () -> Unit,
    ) {
        // Draws the same as the plain-text ButtonLowBounty; onClick is the last parameter here, so
        // it can be passed as a trailing lambda.
        ButtonFrame(modifier, onClick, colors, state, ButtonLowHeight) { contentColor ->
            ButtonText(text, AppTheme.typography.subhead1Semibold, contentColor)
        }
    }
}

/**
 * A low button drawn from [buttonEntity], with the given [contentPadding]; a title that does not
 * fit is cut as [overflow] says.
 */
@Composable
fun ButtonLowBountyForEntity(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    buttonEntity: ButtonEntity,
    contentPadding: PaddingValues = DefaultContentPadding,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    // Forwards the caller's contentPadding and overflow down to TypeButton and ButtonFrame.
    EntityButton(
        modifier,
        onClick,
        buttonEntity,
        ButtonLowHeight,
        AppTheme.typography.subhead1Semibold,
        contentPadding,
        overflow,
    )
}

/**
 * A low text button: no background, [text] in the link colour.
 */
@Composable
fun ButtonLowBountyForEntity(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
) {
    // Uses the text colours, which have no background, and is always Enabled, so it always takes
    // clicks.
    ButtonFrame(modifier, onClick, ButtonBountyColorsDefaults.text(), ButtonState.Enabled, ButtonLowHeight) { contentColor ->
        ButtonText(text, AppTheme.typography.subhead1Semibold, contentColor)
    }
}

/**
 * The main button drawn from [button]; the same as ButtonBounty.
 */
@Composable
fun buttonBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    button: ButtonEntity,
) {
    ButtonBounty(modifier = modifier, onClick = onClick, entity = button)
}

/**
 * A low text button labelled [shortName].
 */
@Composable
fun TextButtonLowBounty(
    modifier: Modifier = Modifier,
    buttonClicked: () -> Unit,
    shortName: String,
    buttonColors: ButtonBountyColors = ButtonBountyColorsDefaults.text(),
) {
    ButtonFrame(modifier, buttonClicked, buttonColors, ButtonState.Enabled, ButtonLowHeight) { contentColor ->
        ButtonText(shortName, AppTheme.typography.subhead1Semibold, contentColor)
    }
}

/**
 * The padding sits inside the clip and the clickable modifier in ButtonFrame, so the padded area
 * is also part of the tap target.
 */
internal val DefaultContentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)

/**
 * Each Type subclass carries its own state. The when names every subtype, so a new subtype must be
 * added here for the expression to stay exhaustive.
 */
private val ButtonEntity.Type.state: ButtonState
    get() = when (this) {
        is ButtonEntity.Type.Default -> state
        is ButtonEntity.Type.Double -> state
        is ButtonEntity.Type.Icon -> state
    }

@Composable
private fun EntityButton(
    modifier: Modifier,
    onClick: () -> Unit,
    entity: ButtonEntity,
    height: Dp,
    textStyle: TextStyle,
    contentPadding: PaddingValues = DefaultContentPadding,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    // The entity's style becomes the colour set; its test tag, which may be null, passes through
    // unchanged.
    TypeButton(modifier, onClick, entity.type, entity.style.toColors(), entity.testTag, height, textStyle, contentPadding, overflow)
}

/**
 * A button of [type] in [colors]: a title; a title over a subtitle; an icon with an optional title.
 */
@Composable
internal fun TypeButton(
    modifier: Modifier,
    onClick: () -> Unit,
    type: ButtonEntity.Type,
    colors: ButtonBountyColors,
    testTag: String?,
    height: Dp,
    textStyle: TextStyle,
    contentPadding: PaddingValues = DefaultContentPadding,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    val state = type.state
    // Without a test tag the caller's modifier is used as it is.
    val tagged = testTag?.let { modifier.testTag(it) } ?: modifier
    ButtonFrame(tagged, onClick, colors, state, height, contentPadding) { contentColor ->
        when (type) {
            is ButtonEntity.Type.Default -> ButtonText(type.title, textStyle, contentColor, overflow)
            is ButtonEntity.Type.Double -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                ButtonText(type.title, textStyle, contentColor, overflow)
                // The subtitle takes the secondary content colour, and only Disabled switches it
                // to the disabled colour; while Loading the spinner stands in anyway.
                ButtonText(
                    type.subtitle,
                    AppTheme.typography.caption1,
                    colors.getContentSecondaryColor(state != ButtonState.Disabled),
                    overflow,
                )
            }
            is ButtonEntity.Type.Icon -> {
                // An enabled or loading icon keeps the tint configured for it; only a Disabled
                // button replaces that tint with the content colour. This way a coloured icon
                // greys out along with the rest of the button.
                val tint = if (state == ButtonState.Disabled) contentColor else type.icon.tint.toComposeColor()
                Icon(
                    painter = painterResource(AppTheme.icons.resolveIconResource(type.icon.token.value)),
                    contentDescription = type.title,
                    modifier = Modifier.size(20.dp),
                    tint = tint,
                )
                // With no title the button shows only its icon, and the title still serves as the
                // icon's content description.
                type.title?.let { ButtonText(it, textStyle, contentColor, overflow) }
            }
        }
    }
}

/**
 * The frame every button shares: a rounded box at least [height] tall in the background colour
 * of [state], clickable only when enabled. While loading, a spinner stands in for the content.
 */
@Composable
private fun ButtonFrame(
    modifier: Modifier,
    onClick: () -> Unit,
    colors: ButtonBountyColors,
    state: ButtonState,
    height: Dp,
    contentPadding: PaddingValues = DefaultContentPadding,
    content: @Composable RowScope.(contentColor: Color) -> Unit,
) {
    // Only Enabled takes clicks; Loading and Disabled both turn clickable off, though only
    // Disabled changes the colours.
    val enabled = state == ButtonState.Enabled
    // Loading counts as not disabled here, so the spinner is drawn in the enabled content colour
    // and sits on the enabled background.
    val contentColor = colors.getContentColor(state != ButtonState.Disabled)
    // Modifier order matters here. clip comes before background, so the fill takes the rounded
    // corners. clickable comes after clip, so the ripple stays inside the shape. padding comes
    // last, so the padded area still takes taps.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = height)
            .clip(RoundedCornerShape(AppTheme.corners.button))
            .background(if (state == ButtonState.Disabled) colors.disabled else colors.enabled)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While loading, the spinner replaces the content, and the frame's minimum height keeps
        // the button from shrinking to the spinner's 20 dp.
        if (state == ButtonState.Loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = contentColor,
                strokeWidth = 2.dp,
            )
        } else {
            content(contentColor)
        }
    }
}

@Composable
private fun ButtonText(
    text: String,
    style: TextStyle,
    color: Color,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    // Each label is one line long; the Double type gets its two lines from two separate ButtonText
    // calls stacked in a Column.
    Text(
        text = text,
        style = style,
        color = color,
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = overflow,
    )
}
