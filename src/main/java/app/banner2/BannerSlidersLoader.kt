package app.banner2

import pm.tech.block.banner_slider_v3.network.BannerSlidesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Loads the banner slides of one placement.
 */
interface BannerSlidersLoader {
    suspend fun fetchSlides(placementType: Int): MwResult<BannerSlidesResponse, NetworkError<Unit>>
}
