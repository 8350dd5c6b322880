/*
 * Draws an image described by an ImageSource, either a themed vector icon resolved from a token or
 * a remote URL loaded with Coil. ImageBounty picks the path by source type: icons go straight to
 * DrawIcon, and URLs go through RemoteImageBounty, which passes a shimmer placeholder and an error
 * fallback into RemoteImage. RemoteImage keeps the load status in remembered state, which the Coil
 * request listener updates and which decides what is drawn over the AsyncImage. A failed image
 * loads again only when the caller changes retryKey.
 */
package app.image

import app.loading.ImageLoadState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import app.bounty.error.shimmer
import app.theme3.AppTheme
import app.theme3.resolveIconResource
import app.ui.color.toComposeColor
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

@Composable
fun ImageBounty(
    modifier: Modifier = Modifier,
    source: ImageSource,
    contentScale: ContentScale = ContentScale.Fit,
    iconRes: Int? = AppTheme.icons.defaultRes,
    tint: Color? = AppTheme.colors.primary,
    retryKey: Int = 0,
    alignment: Alignment = Alignment.Center,
    showPlaceholder: Boolean=false
) {
    // Icon sources ignore contentScale, iconRes, tint, retryKey, alignment and showPlaceholder and
    // use the tint carried by the source instead.
    when (source) {
        is ImageSource.Icon ->DrawIcon(modifier = modifier,
            icon = AppTheme.icons.resolveIconResource(source.token),
            tint = source.tint.toComposeColor()
        )

        is ImageSource.RemoteImage -> RemoteImageBounty(
            modifier = modifier,
            url = source.url,
            contentScale = contentScale,
            iconRes = iconRes,
            tint = tint,
            retryKey = retryKey,
            alignment = alignment,
            showPlaceholder=showPlaceholder
        )
    }
}

@Composable
fun LocalIconBounty(modifier: Modifier = Modifier, icon: ImageSource.Icon){
    val iconRes=AppTheme.icons.resolveIconResource(icon.token)
    val tint = icon.tint.toComposeColor()
    DrawIcon(
        modifier,
        iconRes,
        tint,
    )
}

@Composable
fun DrawIcon(modifier: Modifier = Modifier, icon:Int, tint: Color) {
    Icon(
        imageVector = ImageVector.vectorResource(icon),
        contentDescription = null,
        modifier = modifier,
        tint = tint
    )
}

@Composable
fun RemoteImage(
    modifier: Modifier = Modifier,
    url: String,
    contentScale: ContentScale = ContentScale.Fit,
    onLoading: @Composable () -> Unit,
    onError: @Composable () -> Unit,
    retryKey: Int = 0,
    alignment : Alignment=Alignment.Center
) {
    // This state is not keyed by url, so after the url changes it keeps its last value until the
    // new request's onStart sets it back to Loading.
    var imageState  by remember { mutableStateOf<ImageLoadState>(ImageLoadState.Loading) }
    val context = androidx.compose.ui.platform.LocalContext.current
    // The request, and the listener that writes imageState, are rebuilt only when url or retryKey
    // changes; imageState is read here once, at build time, not on every recomposition.
    val request = remember(url,retryKey) {
        ImageRequest.Builder(context).data(url)
            // After a failure the retry key becomes part of the request, so a new key reloads the image
            .setParameter("retry_hash", if (imageState is ImageLoadState.Error) retryKey else 0)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    imageState = ImageLoadState.Loading
                }

                // A cancelled request counts as a failure, so it brings up the same error fallback
                // as a real load error.
                override fun onCancel(request: ImageRequest) {
                    imageState = ImageLoadState.Error
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    imageState = ImageLoadState.Error
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    imageState = ImageLoadState.Success
                }
            })
            .build()
    }
    // Box stacks its children in order, so the loading and error content is drawn above the image.
    Box(modifier = modifier) {
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = contentScale,
            alignment = alignment
        )

        // The loading content is added and removed with no animation, while the error content
        // below goes through AnimatedContent.
        if (imageState == ImageLoadState.Loading) onLoading();

        // Only the Error state has content here, so Loading and Success both show nothing and the
        // fallback animates in and out as the state changes.
        AnimatedContent(
            modifier= Modifier,
            targetState = (imageState), label = "imageContent" ){ imageLoadingState->
            when(imageLoadingState){
                ImageLoadState.Error -> onError()
                else-> {}
            }
        }
    }

}


@Composable
fun RemoteImageBounty(
    modifier: Modifier = Modifier,
    url: String,
    contentScale: ContentScale = ContentScale.Crop,
    iconRes: Int? = AppTheme.icons.defaultRes,
    tint: Color? = AppTheme.colors.primary,
    retryKey: Int = 0,
    alignment : Alignment=Alignment.Center,
    showPlaceholder: Boolean=false
){
    RemoteImage(
        modifier=modifier,
        url = url,
        contentScale = contentScale,
        onLoading = {
            if(showPlaceholder){
                // The skeleton appears only when showPlaceholder is true; clip comes before
                // background, so the surface fill takes the rounded corners.
                Spacer(
                    modifier= Modifier.clip(RoundedCornerShape(AppTheme.skeleton.base)).shimmer()
                        .fillMaxWidth().background(AppTheme.colors.surface)
                )
            }
        },
        onError = { if(iconRes!=null) {
            // No fallback is drawn when iconRes is null; with a null tint the theme placeholder
            // painter is shown in place of iconRes, and otherwise iconRes is drawn with that tint.
            if(tint==null){
                Image(
                    painter = (painterResource(AppTheme.icons.placeholder)),
                    contentDescription = "",
                    modifier=Modifier.Companion.fillMaxWidth()
                )
            }else{
                DrawIcon(
                    modifier= Modifier.Companion.fillMaxWidth(),
                    icon = iconRes,
                    tint=tint

                )
            }
        }},
        retryKey=retryKey,
        alignment=alignment
    )
}
