package pm.tech.block.jalvedor.freebet.picker

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

/**
 * The free-bet picker sheet: the slip's free bets, the selected one marked, and the apply button.
 */
internal interface FreebetPickerView : EventSink<FreebetPickerView.ViewState>, EventSinkFactory<FreebetPickerView.Intent> {

    data class ViewState(
        val title: String,
        val available: List<Item>,
        val applyButton: ButtonEntity,
    ) {
        /** [information] holds the free bet's bet types, expiry and odds limits, as far as known. */
        data class Item(
            val id: String,
            val selected: Boolean,
            val amount: String,
            val information: List<String>,
        )
    }

    sealed interface Intent {
        data class ItemSelected(val id: String) : Intent
        data object ApplyClick : Intent
    }
}
