/*
 * Maps feature state to banner view state. Only LoadedState yields a BannerViewState, built from
 * the engagement's image, title, description and buttons through the adapters. Hidden, expired and
 * idle states map to null.
 */
package app.banner

import app.image.ImageAdapter
import bounty.button.ButtonEntityAdapter

class CatfishStateMapper(
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter
) : NodeParams {

    override fun map(featureState: EngagementFeature.EngagementState): BannerContract.BannerViewState? {
        return when (featureState) {
            is EngagementFeature.EngagementState.LoadedState -> {
                val engagement = featureState.engagement
                // The button list keeps the engagement's order, so each action button's index
                // matches the index a click sends back.
                BannerContract.BannerViewState(
                    header = engagement.image.toButtonContent(imageAdapter),
                    title = engagement.title,
                    description = engagement.description,
                    actionButtons = engagement.buttons.toButtonList(buttonAdapter)
                )
            }

            is EngagementFeature.EngagementState.HiddenState,
            is EngagementFeature.EngagementState.ExpiredState,
            is EngagementFeature.EngagementState.IdleState -> null
        }
    }
}
