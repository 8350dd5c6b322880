/*
 * Shows the image at imageEntity with Coil's AsyncImage and swaps in the caller's loading or error
 * slot while it loads or after it fails. A listener on the remembered request writes ImageState,
 * and the when block reads that state to pick what goes in the centred Box. The state and the
 * request are both remembered per imageEntity, so a new value gives a fresh request and state. The
 * request also turns off Coil's memory cache.
 */
package compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import app.image.ImageState

@Composable
fun CatfishImage(
    modifier: Modifier = Modifier,
    imageEntity: String,
    loading: @Composable () -> Unit = { Loading() },
    error: @Composable () -> Unit = { Error() },
) {
    val context = LocalContext.current
    // Starts at Loading, again for each new imageEntity, so AsyncImage is composed and the load
    // begins.
    var state: ImageState by remember(imageEntity) { mutableStateOf<ImageState>(value = ImageState.Loading) }

    // The request is rebuilt only when imageEntity changes, so the listener callbacks drive
    // recomposition through state.
    val request = remember(
        key1 = imageEntity,
        calculation = {
            ImageRequest.Builder(context = context)
                .data(data = imageEntity)
                .listener(
                    object : ImageRequest.Listener {
                        override fun onStart(imageRequest: ImageRequest) {
                            state = ImageState.Loading
                        }
                        // A cancelled load is treated like a failure and shows the error slot.
                        override fun onCancel(imageRequest: ImageRequest) {
                            state = ImageState.Error
                        }
                        override fun onError(imageRequest: ImageRequest, errorResult: ErrorResult) {
                            state = ImageState.Error
                        }
                        override fun onSuccess(imageRequest: ImageRequest, successResult: SuccessResult) {
                            state = ImageState.Loaded
                        }
                    },
                )
                .memoryCachePolicy(policy = CachePolicy.DISABLED)
                .build()
        },
    )

    Box(
        contentAlignment = Alignment.Center,
    ) {
        when (state) {
            // Showing the error slot removes AsyncImage from composition. State then stays Error
            // until imageEntity changes, so no retry happens before that.
            ImageState.Error -> error()
            ImageState.Loading, ImageState.Loaded -> {
                // AsyncImage must stay composed while Loading, or the load would never run. The
                // loading slot is drawn after it, so it sits on top, centred.
                AsyncImage(
                    model = request,
                    modifier = modifier,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )

                if (state == ImageState.Loading) {
                    loading()
                }
            }
        }
    }
}
