/*
 * Renders the support block inside a lazy list that the caller provides. render stores the latest
 * ViewState in Compose state, and itemListView later adds a top item, one row per contact and a
 * trailing hint to the given LazyListScope. Clicking a row pushes a ContactClicked event through
 * eventsDelegate, the same object that implements the EventSinkFactory side of the view.
 */
package pm.tech.block.support_regular

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.ImageBounty
import app.supportregular.SupportRegularSingletons
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.modifier.shapedBackground
import ui.RelayConsumer
import ui.createEventsDelegate
import androidx.compose.ui.unit.DpSize

/**
 * A RelayConsumer can be passed in; otherwise createEventsDelegate supplies one, which receives
 * pushed clicks and also backs EventSinkFactory through delegation.
 */
class SupportRegularViewImpl(
  private val eventsDelegate: RelayConsumer<SupportRegularView.Event> = createEventsDelegate()
) : SupportRegularView, BlockLayout,
  EventSinkFactory<SupportRegularView.Event> by eventsDelegate {

  /**
   * Backed by mutableStateOf, so a read of it during composition is tracked and a later render
   * triggers recomposition of that reader.
   */
  private var state: SupportRegularView.ViewState? by mutableStateOf(null)

  @Composable
  private fun ContactItem(contact: SupportRegularView.ViewState.Contact) {
    // Padding comes first, so the rounded surface, the clip and the click area are all inset from
    // the list edges.
    Row(
      modifier = Modifier
        .padding(horizontal = AppTheme.spacing.medium)
        .shapedBackground(AppTheme.colors.surface, RoundedCornerShape(AppTheme.shapes.cornerRadius))
        .clipToBounds()
        .fillMaxSize()
        .clickable(onClick = {
          eventsDelegate.push(
            value = SupportRegularView.Event.ContactClicked(index = contact.index)
          )
        })
        .testTag(contact.testTag),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Child tags are derived from the contact's testTag; for example, the tag "phone" gives
      // "phone_leading_icon", "phone_title" and "phone_value".
      ImageBounty(
        modifier = Modifier
          .padding(AppTheme.spacing.iconPadding)
          .size(32.dp)
          .testTag(contact.testTag + "_leading_icon"),
        source = contact.image
      )
      Spacer(modifier = Modifier.width(AppTheme.spacing.small))
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = AppTheme.spacing.itemSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        Text(
          text = contact.label,
          color = AppTheme.colors.title,
          style = AppTheme.typography.title,
          modifier = Modifier
            .fillMaxWidth()
            .testTag(contact.testTag + "_title")
        )
        Spacer(modifier = Modifier.height(height = AppTheme.spacing.textSpacing))
        Text(
          text = contact.text,
          color = AppTheme.colors.value,
          style = AppTheme.typography.value,
          modifier = Modifier
            .fillMaxWidth()
            .testTag(contact.testTag + "_value")
        )
      }
    }
  }

  /**
   * Only stores the state; nothing is drawn until itemListView's items are composed.
   */
  override fun render(state: SupportRegularView.ViewState) {
    this.state = state
  }

  override fun itemListView(
    lazyListScope: LazyListScope,
    modifier: Modifier,
    size: DpSize,
    listState: LazyListState
  ) {
    // Before the first render, no items are added at all, not even the top item or the hint.
    val viewState = state ?: return
    with(receiver = lazyListScope) {

      // Shared top content comes first, ahead of the contacts.
      item(content = SupportRegularSingletons.topItemContent)

      // With no keys, items are identified by position, so reordering contacts reuses rows by
      // slot; each contact's spacer is part of the same item.
      this@with.items(
        items = viewState.contacts,
        key = null,
        itemContent = { contact ->
          ContactItem(contact = contact)
          Spacer(modifier = Modifier.height(AppTheme.spacing.itemSpacing))
        }
      )

      // The hint is a single trailing item, set apart from the last contact by this spacer on top
      // of that contact's own spacer.
      item {
        Spacer(modifier = Modifier.height(AppTheme.spacing.itemSpacing))
        Text(
          text = viewState.hint,
          color = AppTheme.colors.title,
          style = AppTheme.typography.title,
          modifier = Modifier
            .testTag("support_hint")
            .padding(horizontal = AppTheme.spacing.medium)
        )
      }
    }
  }
}
