/*
 * Declares the header's two-way contract: the presenter renders ViewState into it and collects
 * LanveLiaEvent values from it as the user clicks. Buttons come in two kinds: those built from
 * configuration, carrying an optional action, and extra buttons keyed by id, whose clicks are
 * relayed back as commands instead of being navigated.
 */
package app.lanvelia

import app.component.param.Action
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import kotlinx.collections.immutable.ImmutableList as ItemList
import bounty.button.ButtonEntity

internal interface LanveLiaContract : EventSink<LanveLiaContract.ViewState>, EventSinkFactory<LanveLiaContract.LanveLiaEvent> {

    sealed class LanveLiaEvent {
        data object LeftIconClicked : LanveLiaEvent()

        data class ConfigButtonClicked(
            val action: Action,
        ) : LanveLiaEvent()

        data class ExtraButtonClicked(
            val id: String,
        ) : LanveLiaEvent()
    }

    data class ViewState(
        val title: String,
        val headerIcon: HeaderIcon,
        val actionButtons: ItemList<LanveLiaButton>,
    ) {
        /**
         * NONE is used when the config hides the nav button; otherwise the presenter picks BACK or
         * CLOSE from the page index.
         */
        enum class HeaderIcon {
            NONE,
            BACK,
            CLOSE,
        }
    }

    sealed interface LanveLiaButton {
        val buttonEntity: ButtonEntity

        data class FromConfig(
            override val buttonEntity: ButtonEntity,
            val action: Action?,
        ) : LanveLiaButton

        data class ExtraButton(
            val id: String,
            override val buttonEntity: ButtonEntity,
        ) : LanveLiaButton

    }
}
