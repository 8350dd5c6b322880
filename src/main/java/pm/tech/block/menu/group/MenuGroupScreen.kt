/*
 * Defines the data a menu group view receives and the events it sends back. The model is a flat,
 * ordered list of rows: a group title, section titles and buttons. Button clicks return as
 * ScreenEvent values carrying the button's Id.
 */
package pm.tech.block.menu.group

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

public interface MenuGroupScreen :
    EventSink<MenuGroupScreen.ViewModel>,
    EventSinkFactory<MenuGroupScreen.ScreenEvent> {

    /** Shows the group's rows; the view keeps only the latest model. */
    public fun updateState(state: ViewModel)

    /**
     * Rendering only forwards to updateState, so an implementation has to supply just that method.
     */
    override fun render(state: ViewModel): Unit = updateState(state)

    public data class ViewModel(
        val items: List<Item>,
    ) {
        public sealed interface Item {

            public data class Title(
                val title: String,
                val testTag: String?,
                val leadingIcon: ImageSource,
                val trailingIcon: ImageSource,
                val isExpanded: Boolean,
            ) : Item

            public data class SectionTitle(
                val title: String,
                val testTag: String?,
            ) : Item

            /**
             * The three Boolean flags carry the button's position: first or last in its section,
             * and last in the whole group.
             */
            public data class Button(
                val id: Id,
                val testTag: String?,
                val title: String,
                val trailingIcon: ImageSource,
                val leadingIcon: ImageSource?,
                val isFirstInSection: Boolean,
                val isLastInSection: Boolean,
                val isLastInGroup: Boolean,
            ) : Item {
                /**
                 * A button is identified by position, meaning its section index plus its index
                 * within that section, rather than by its title.
                 */
                data class Id(
                    val sectionIndex: Int,
                    val itemIndex: Int,
                )
            }
        }
    }

    public sealed class ScreenEvent {
        public object Reset : ScreenEvent()

        /**
         * Carries the clicked button's Id, so the handler can match the click to a row by section
         * and item index.
         */
        public data class ButtonClicked(
            val id: ViewModel.Item.Button.Id
        ) : ScreenEvent()
    }
}
