/*
 * Renders the language picker as a rounded card in a lazy list, showing a language icon, the
 * language name and a trailing indicator. It follows the same flow as the description variant:
 * setState stores the ViewState in Compose state, itemListView adds one keyed item once a state
 * exists, and a tap pushes ViewAction.ButtonClicked to subscribers. Unlike that variant, it shows
 * no title or divider, and the click stays enabled even while isLoading is true.
 */
package app.languageselect

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.AppImage
import app.languageindicator.LanguageTrailingIndicator
import app.languageselect.LanguageSelectionView.ViewAction
import app.languageselect.LanguageSelectionView.ViewState
import app.ui.modifier.shapedBackground
import app.ui.ext.testTag
import app.theme3.AppTheme
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

class LanguageSelectionFlagButtonViewImpl(
    private val eventsDelegate: RelayConsumer<ViewAction> = EventsDelegateFactory.create()
) : BlockLayout, LanguageSelectionView, EventSinkFactory<ViewAction> {

    /**
     * mutableStateOf makes every state write recompose readers. The JvmName keeps the property
     * setter from clashing with setState(ViewState) on the JVM.
     */
    @set:JvmName("storeState") private var state: ViewState? by mutableStateOf(null)

    override fun setState(state: ViewState) {
        this.state = state
    }

    override fun subscribe(consumer: Consumer<ViewAction>): Cancellable = eventsDelegate.subscribe(consumer)

    /**
     * Returns null for every pixel value, so no conversion happens here.
     */
    override fun toDp(px: Float): Dp? = null

    override fun itemListView(
        listScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Before the first setState call, nothing is added to the list.
        val immutableState = state ?: return
        listScope.renderSection(immutableState)
    }

    private fun LazyListScope.renderSection(
        state: ViewState
    ) {
        // The title is not displayed in this variant but still forms the key, so two states with
        // the same title produce the same key.
        item(key = state.title + "localization_button") {
            // The first padding sits outside shapedBackground and insets the card from the list
            // edges by extraLarge on each side. clickable comes after the background, so taps and
            // their indication land only on the card. The second padding spaces the content inside
            // the card.
            Row(
                modifier = Modifier
                    .animateItem()
                    .fillMaxWidth()
                    .testTag("localization_button")
                    .padding(horizontal = AppTheme.spacing.extraLarge)
                    .shapedBackground(
                        AppTheme.colors.surface,
                        RoundedCornerShape(AppTheme.corners.medium)
                    )
                    .clickable(
                        enabled = true,
                        onClick = {
                            eventsDelegate.push(ViewAction.ButtonClicked)
                        }
                    )
                    .padding(
                        start = AppTheme.spacing.small,
                        top = AppTheme.spacing.small,
                        end = 0.dp,
                        bottom = AppTheme.spacing.small
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppImage(
                    modifier = Modifier
                        .padding(all = AppTheme.spacing.small)
                        .width(width = 24.dp),
                    image = state.languageIcon
                )
                // weight(1f) lets the name fill the space between icon and indicator, cut to one
                // ellipsized line when it is too long.
                Text(
                    text = state.language,
                    modifier = Modifier
                        .padding(horizontal = AppTheme.spacing.small)
                        .weight(weight = 1f),
                    color = AppTheme.colors.subheader,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.textStyles.regular
                )
                // The indicator shows the isLoading state, but the row stays clickable while it
                // does.
                LanguageTrailingIndicator(
                    isLoading = state.isLoading,
                    icon = state.trailingIcon,
                    modifier = Modifier.padding(end = AppTheme.spacing.medium)
                )
            }
        }
    }
}
