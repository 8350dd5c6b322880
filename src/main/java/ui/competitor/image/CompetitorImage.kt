/*
 * Draws a competitor avatar at 40 dp or 20 dp from two optional sources, a sport image and a self
 * image. Both public sizes tag the outer image as self_image and hand CompetitorImageContent a
 * lambda that draws the image it receives through ImageBounty, tagged sport_image.
 * CompetitorImageContent picks a branch, and a remote sport image paired with a self image goes
 * through CompetitorSelfImage, which loads the URL with Coil and tracks the result in local state.
 * While that load runs a shimmer covers it, and on error or cancel the self image is drawn on top
 * as a fallback.
 */
package ui.competitor.image

import loading.LoadState
import shape.defaultShape
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme
import app.ui.ext.testTagWithChild
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.shimmer
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

@Composable
fun CompetitorImageLarge(
    modifier: Modifier = Modifier,
    sportImage: ImageSource?,
    selfImage: ImageSource?,
    tag: String? = null,
    ) {
    CompetitorImageContent(
        modifier = modifier
            .testTagWithChild(tag, "self_image")
            .size(40.dp),
        sportImage = sportImage,
        selfImage = selfImage,
    ){ mod,image->
        CompetitorSportImage(mod.testTagWithChild(tag, "sport_image"), image )
    }
}

@Composable
fun CompetitorImageSmall(
    modifier: Modifier = Modifier,
    sportImage: ImageSource?,
    selfImage: ImageSource?,
    tag: String? = null,
    ) {
    CompetitorImageContent(
        modifier = modifier
            .testTagWithChild(tag, "self_image")
            .size(20.dp),
        sportImage = sportImage,
        selfImage = selfImage)
    { mod, src -> CompetitorSportImage(mod.testTagWithChild(tag, "sport_image"), src)}
}

/**
 * Draws nothing when the source is null.
 */
@Composable
private fun CompetitorSportImage(modifier: Modifier = Modifier, sportImage: ImageSource?){
    sportImage?.let { ImageBounty(modifier, it) }
}

@Composable
fun CompetitorImageLoading(modifier: Modifier = Modifier.fillMaxSize(), tag: String? = null) {
    Spacer(
        modifier
            .clip(defaultShape())
            .shimmer()
            .background(AppTheme.colors.loadingBackground)
            .testTagWithChild(tag, "loading_image")
    )
}
/**
 * Example: a RemoteImage sport source plus a self source takes the first branch. A non-remote
 * sport source, or a remote one with no self source, is drawn directly and the self source is
 * ignored. With no sport source the self source goes straight to content, and with both null
 * nothing is drawn.
 */
@Composable
private fun CompetitorImageContent(
    modifier: Modifier,
    sportImage: ImageSource?,
    selfImage: ImageSource?,
    content: @Composable (Modifier, ImageSource) -> Unit)
{
    // Movable so the content keeps its state when it switches between the branches below
    val movableContent = remember { movableContentOf(content) }
    when {
        (sportImage is ImageSource.RemoteImage && selfImage != null) ->
            CompetitorSelfImage(modifier, sportImage.url, fallback = selfImage, content = {
                movableContent(modifier, it)
            })

        sportImage != null -> {
            ImageBounty(modifier, sportImage)
        }

        selfImage != null -> {
            movableContent(modifier, selfImage)
        }
    }
}

@Composable
private fun CompetitorSelfImage(
    modifier: Modifier = Modifier,
    url: String?,
    fallback: ImageSource?,
    content: @Composable (ImageSource) -> Unit){

    // Starts as Loading so the shimmer shows before Coil reports anything, and only the listener
    // below changes it.
    var loadState: LoadState by remember { mutableStateOf(LoadState.Loading) }
    val context = LocalContext.current
    // Keyed on url so a new URL builds a new request. The state itself is not keyed, so onStart is
    // what puts it back to Loading.
    val imageRequest = remember( url){
        ImageRequest.Builder(context)
            .data(url)
            .listener(object : ImageRequest.Listener{
                override fun onStart(request: ImageRequest) {
                    loadState = LoadState.Loading
                }

                // A cancelled load counts as a failure, so the fallback replaces the shimmer.
                override fun onCancel(request: ImageRequest) {
                    loadState = LoadState.Error
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    loadState = LoadState.Error
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    loadState = LoadState.Success
                }

            }).build()
    }

    // AsyncImage stays in the Box in every state, and whatever the when block draws after it sits
    // centred on top.
    Box(contentAlignment = Alignment.Center) {
        AsyncImage(
            modifier = Modifier.then(modifier),
            model = imageRequest,
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )

        when (loadState) {
            // With no fallback, an error leaves only what AsyncImage draws.
            LoadState.Error -> if (fallback != null) content( fallback)
            LoadState.Loading -> CompetitorImageLoading(Modifier.then(modifier))
            LoadState.Success -> {}
        }
    }
}
