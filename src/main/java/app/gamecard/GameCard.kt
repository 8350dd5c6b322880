/*
 * Draws one game tile in Compose and picks its look from GameCardState: a shimmering skeleton
 * while loading, or the full card once loaded. The loaded card stacks an image area over a
 * fixed-height text block and puts a favourite star in the image's top-right corner. GameImage
 * keeps its own ImageState, which the Coil request listener updates. That state drives a shimmer
 * overlay while the image loads, and an error background with a placeholder when it fails. Both
 * click callbacks receive the card's id, not the whole state.
 */
package app.gamecard

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.DrawIcon
import app.image.ImageState
import app.ui.modifier.shapedBackground
import app.bounty.error.shimmer
import app.theme3.AppTheme
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Both branches add fillMaxSize to the caller's modifier, so the caller decides the tile's bounds
 * by the size it gives this modifier.
 */
@Composable
fun GameCard(
    modifier: Modifier,
    state: GameCardState,
    onClick: (String) -> Unit = {},
    onFavouriteClick: (String) -> Unit = {},
) {
    when (state) {
        is GameCardState.LoadedGameCard ->
            GameCardLoaded(
                modifier.fillMaxSize(),
                state,
                onClick,
                onFavouriteClick,
            )

        is GameCardState.LoadingGameCard -> GameCardLoading(modifier.fillMaxSize())
    }
}

@Composable
fun GameCardLoaded(
    modifier: Modifier,
    card: GameCardState.LoadedGameCard,
    onClick: (String) -> Unit,
    onFavouriteClick: (String) -> Unit,
) {
    // The whole column is clickable and reports card.id. The star inside has its own clickable,
    // which handles taps on the star before this one does.
    Column(
        modifier = modifier
            .shapedBackground(
                AppTheme.colors.cardBackground,
                RoundedCornerShape(AppTheme.radius.medium),
            )
            .clickable {
                onClick(card.id)
            },
    ) {
        // weight(1f) gives the image all the height that is left after the 62dp text column. A
        // short card therefore shrinks the image, not the text.
        Box(modifier = Modifier.fillMaxSize().weight(1f)) {
            GameImage(
                Modifier.matchParentSize(),
                card,
            )
            // The star is declared after the image, so it draws on top of it, pinned to the
            // top-end corner.
            FavouritesIcon(
                modifier = Modifier.align(Alignment.TopEnd),
                onClick = { onFavouriteClick(card.id) },
                favouriteState = card.favourite,
            )
        }

        // The fixed 62dp height keeps this block the same size whether the title takes one line or
        // two. Text that does not fit is ellipsized.
        Column(modifier = Modifier.fillMaxWidth().height(62.dp)) {
            Text(
                text = card.title,
                style = AppTheme.typography.cardTitle,
                modifier = Modifier.padding(
                    start = AppTheme.dimens.paddingMedium,
                    end = AppTheme.dimens.paddingMedium,
                    top = AppTheme.dimens.paddingSmall,
                ),
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            Text(
                text = card.subtitle,
                style = AppTheme.typography.cardSubtitle,
                modifier = Modifier.padding(horizontal = AppTheme.dimens.paddingMedium),
                color = AppTheme.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun GameImage(
    modifier: Modifier,
    card: GameCardState.LoadedGameCard,
) {
    // This is kept without a key, so it survives url changes. The onStart listener sets it back to
    // Loading when a new request begins.
    var state by remember {
        mutableStateOf<ImageState>(ImageState.Loading)
    }

    val context = LocalContext.current
    // Keyed on card.url, so the request and its listener are rebuilt only when the url changes. A
    // cancelled request counts as an error, so the shimmer stops instead of running forever.
    val imageRequest = remember(card.url) {
        ImageRequest.Builder(context)
            .data(card.url)
            .listener(
                onStart = {
                    state = ImageState.Loading
                },
                onCancel = {
                    state = ImageState.Error
                },
                onSuccess = { _, _ ->
                    state = ImageState.Loaded
                },
                onError = { _, _ ->
                    state = ImageState.Error
                },
            )
            .build()
    }


    val contentDescription = "game ${card.title}"

    // The error colour goes on the outer box, behind the image, so it shows wherever the failed
    // image draws nothing.
    val errorModifier = if (state == ImageState.Error) {
        Modifier
            .background(
                color = AppTheme.colors.errorBackground,
            )
    } else {
        Modifier
    }

    Box(modifier = modifier.then(errorModifier)) {
        AsyncImage(
            model = imageRequest,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // Shimmering overlay while the image is still loading
        if (state == ImageState.Loading) {
            // The shimmer box is drawn over the AsyncImage and only appears while the state is
            // Loading.
            Box(
                Modifier
                    .shimmer()
                    .fillMaxSize()
                    .background(
                        color = AppTheme.colors.skeleton,
                    )
            )
        }

        // AnimatedContent animates each change of state. Only Error shows content, so moving into
        // or out of Error animates the placeholder appearing or disappearing.
        AnimatedContent(
            targetState = state,
            label = "imageContent",
        ) { currentState ->
            when (currentState) {
                is ImageState.Loading,
                is ImageState.Loaded, -> {
                    // no op
                }

                is ImageState.Error -> {
                    GameImageErrorPlaceholder(Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Stacks a placeholder icon that fills the box with a centered error icon drawn on top, each with
 * its own tint.
 */
@Composable
fun GameImageErrorPlaceholder(modifier: Modifier) {
    Box(
        modifier = modifier,
    ) {
        Icon(
            modifier = Modifier.fillMaxSize(),
            imageVector = ImageVector.vectorResource(AppTheme.icons.imagePlaceholder),
            contentDescription = null,
            tint = AppTheme.colors.iconSecondary,
        )

        Icon(
            imageVector = ImageVector.vectorResource(AppTheme.icons.imageError),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            tint = AppTheme.colors.iconPrimary,
        )
    }
}

/**
 * Nothing is drawn unless the state is VisibleFavourite, so any other FavouriteState hides the
 * star completely.
 */
@Composable
private fun FavouritesIcon(
    modifier: Modifier,
    onClick: () -> Unit,
    favouriteState: GameCardState.FavouriteState,
) {
    if (favouriteState is GameCardState.FavouriteState.VisibleFavourite) {
        // This interaction source is passed in explicitly so the clickable below can use an
        // unbounded ripple instead of the default indication.
        val interactionSource = remember {
            MutableInteractionSource()
        }

        // isFavourite picks the selected or the plain star; the tint is the same for both.
        val starIcon = if (favouriteState.isFavourite) {
            AppTheme.icons.favouriteSelected
        } else {
            AppTheme.icons.favourite
        }

        // The order of modifiers matters here. The first padding moves the star in from the card
        // corner. size(24dp) sets the circle, and the inner padding shrinks the icon inside it.
        // Because clickable comes after the inner padding, the tap area is the region inside that
        // padding, while the unbounded ripple can spread past it.
        DrawIcon(
            modifier = modifier
                .padding(AppTheme.dimens.paddingSmall)
                .size(24.dp)
                .background(
                    color = AppTheme.colors.iconBackground,
                    shape = CircleShape,
                )
                .padding(AppTheme.dimens.paddingSmall)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = false),
                    onClick = {
                        onClick.invoke()
                    },
                ),
            icon = starIcon,
            tint = AppTheme.colors.iconPrimary,
        )
    }
}

/**
 * Shows a full-size rounded skeleton with a small shimmering bar in the bottom-start corner,
 * standing in for the card while its data loads.
 */
@Composable
fun GameCardLoading(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
    ) {
        Spacer(
            modifier = Modifier
                .shimmer()
                .fillMaxSize()
                .background(
                    color = AppTheme.colors.skeleton,
                    shape = RoundedCornerShape(AppTheme.radius.medium),
                ),
        )

        // sizeIn caps the bar at 76dp by 8dp, and the fillMaxSize after it then grows the bar to
        // those caps. Inset by paddingMedium, the bar is 76 by 8 dp whenever the box has room, and
        // smaller only if the box is smaller.
        Spacer(
            modifier = Modifier
                .shimmer()
                .align(Alignment.BottomStart)
                .padding(AppTheme.dimens.paddingMedium)
                .sizeIn(maxHeight = 8.dp, maxWidth = 76.dp)
                .fillMaxSize()
                .background(
                    color = AppTheme.colors.skeletonForeground,
                    shape = RoundedCornerShape(AppTheme.radius.small),
                ),
        )
    }
}
