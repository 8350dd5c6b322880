/*
 * Fetches banner slides through the API and turns a successful but empty slide list into an error
 * result.
 */
package app.banner2

import pm.tech.block.banner_slider_v3.network.BannerSlidesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class BannerSlidesRepository(private val api: BannerSlidesApi) : BannerSlidersLoader {

    override suspend fun fetchSlides(placementType: Int): MwResult<BannerSlidesResponse, NetworkError<Unit>> {
        return api.fetchSlides(placementType)
            .emptyIfEmpty()
    }

    /**
     * Errors are rebuilt with the same result, and non-empty successes pass through unchanged.
     */
    private fun MwResult<BannerSlidesResponse, NetworkError<Unit>>.emptyIfEmpty() = when (this) {
        is MwResult.ErrorResult -> MwResult.ErrorResult(result)
        is MwResult.SuccessResult -> if (result.slides.isEmpty())
            // An empty list becomes UnexpectedError wrapping an IllegalArgumentException.
            MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalArgumentException("Slides are empty")))
        else
            MwResult.SuccessResult(result)
    }
}
