/*
 * Converts engagement data into banner view-state parts: an engagement image becomes a banner
 * header, and the engagement's buttons become an indexed, immutable list of action buttons built
 * through the button entity adapter. CatfishStateMapper calls both extensions when it maps a
 * loaded engagement.
 */
package app.banner

import app.banner.BannerContract.BannerViewState.ActionButton
import app.engagement.iolite.CatfishEngagementManager.Engagement.Button
import app.engagement.iolite.CatfishEngagementManager.Engagement.EngagementImage
import app.image.ImageAdapter
import bounty.button.ButtonEntityAdapter
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import pm.tech.core.sdui.ButtonConfig

fun EngagementImage.toButtonContent(imageAdapter: ImageAdapter): BannerContract.BannerViewState.BannerHeader {
    // Without an adapted image source there is nothing to show as a header.
    val image = this.sourceUrl?.let { imageAdapter.adapt(path = it) }
        ?: return BannerContract.BannerViewState.BannerHeader.NoHeader
    // An image whose source URL is null or cannot be adapted has already returned NoHeader above,
    // so this branch only picks the header kind.
    return when (this) {
        is EngagementImage.BackgroundImage -> BannerContract.BannerViewState.BannerHeader.BackgroundImage(image)

        is EngagementImage.Icon -> BannerContract.BannerViewState.BannerHeader.Icon(image)

        EngagementImage.NoImage -> BannerContract.BannerViewState.BannerHeader.NoHeader
    }
}

fun List<Button>.toButtonList(buttonAdapter: ButtonEntityAdapter): ImmutableList<ActionButton> {
    // Each button's index is its position in the input list, so the first button gets 0; this is
    // the index a click later sends back.
    return this.mapIndexed { index: Int, button: Button ->
        ActionButton(
            index = index,
            button = buttonAdapter.adapt(
                ButtonConfig.Default(
                    id = button.id,
                    text = button.text,
                    style = when (button.type) {
                        // The when has no else, so adding a button type fails to compile until a
                        // style is chosen for it.
                        Button.ButtonType.PRIMARY -> ButtonConfig.Style.PRIMARY
                        Button.ButtonType.SECONDARY -> ButtonConfig.Style.SECONDARY
                    },
                    null
                )
            )
        )
    }.toImmutableList()
}
