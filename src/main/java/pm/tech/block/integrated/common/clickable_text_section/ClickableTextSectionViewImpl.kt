/*
 * Shows one lazy-list row of text with clickable tags, drawn from the nullable Compose state that
 * update sets. A click on a tag is wrapped as LinkClicked and pushed into the relay delegate,
 * which also provides this class's EventSinkFactory by delegation. Until update is first called,
 * the row emits nothing.
 */
package pm.tech.block.integrated.common.clickable_text_section

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.text.TextWithClickableTagsBounty
import app.theme3.AppTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

internal class ClickableTextSectionViewImpl(
    private val eventsDelegate: RelayConsumer<ClickableTextSectionView.Event> = EventsDelegateFactory(),
) : BlockLayout.ViewPlugin, ClickableTextSectionView, EventSinkFactory<ClickableTextSectionView.Event> by eventsDelegate {

    /**
     * Compose mutable state, so each update call recomposes the list item that reads it; it is
     * null until the first update.
     */
    private var state by mutableStateOf<ClickableTextSectionView.Update?>(value = null)

    override fun update(state: ClickableTextSectionView.Update) {
        this.state = state
    }

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        lazyListScope.item {
            // While no state has arrived, this returns from the item lambda and the row stays
            // empty instead of failing.
            val relateData = state ?: return@item
            // The click argument goes to eventsDelegate, the same object that backs the delegated
            // EventSinkFactory.
            TextWithClickableTagsBounty(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.horizontalPadding)
                    .padding(top = AppTheme.dimens.topPadding),
                textWithClickableTags = relateData.text,
                onClick = { eventsDelegate.push(ClickableTextSectionView.Event.LinkClicked(it)) },
            )
        }
    }

}
