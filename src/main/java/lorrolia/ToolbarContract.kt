/*
 * Describes a toolbar's display state and the user events it sends back. ViewState holds optional
 * title and subtitle, a back or close navigation icon and an immutable list of buttons. Events
 * report taps on the left icon, the subtitle or a button.
 */
package lorrolia

import app.header.content.EventSinkFactory
import app.header.content.EventSink
import kotlinx.collections.immutable.ImmutableList as ItemList
import bounty.button.ButtonEntity
import pm.tech.core.sdui.config.action.BehaviorConfig

interface ToolbarContract : EventSink<ToolbarContract.ViewState>, EventSinkFactory<ToolbarContract.Event> {

    data class ViewState(
        val title: String?,
        val subTitle: String?,
        val navigationIcon: NavigationIcon,
        val buttons: ItemList<ToolbarButton>
    ) {
        enum class NavigationIcon {
            BACK,
            CLOSE
        }

        /**
         * The action config is nullable, so a button can be shown with no action attached.
         */
        data class ToolbarButton(val actionConfig: BehaviorConfig?, val description: ButtonEntity)
    }

    sealed class Event {
        data object LeftIconClicked : Event()
        data object SubTitleClicked : Event()

        /**
         * Carries the tapped button's action config as given, including null.
         */
        data class ButtonClicked(val actionConfig: BehaviorConfig?) : Event()
    }
}
