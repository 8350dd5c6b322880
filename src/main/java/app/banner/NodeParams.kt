package app.banner

/**
 * Turns the catfish banner's feature state into what its view shows; null shows nothing.
 */
interface NodeParams {
    fun map(featureState: EngagementFeature.EngagementState): BannerContract.BannerViewState?
}
