/*
 * Defines a block view that takes a ViewState of contacts and a hint, and emits an Event when a
 * contact is clicked.
 */
package pm.tech.block.support_regular

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface SupportRegularView : EventSink<SupportRegularView.ViewState>, EventSinkFactory<SupportRegularView.Event> {
  sealed class Event {
    /**
     * Carries the contact's own index field, not its position in the list.
     */
    data class ContactClicked(val index: Int) : Event()
  }

  data class ViewState(
    val contacts: List<Contact>,
    val hint: String
  ) {
    data class Contact(
      val index: Int,
      val testTag: String,
      val label: String,
      val text: String,
      val image: ImageSource
    )
  }
}
