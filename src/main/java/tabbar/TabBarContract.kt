package tabbar

import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface TabBarContract : EventSink<TabBarContract.ViewState>, EventSinkFactory<TabBarContract.Intent2> {

    // * вкладки для отображения: id, выбрана ли, иконка, текст и показывать ли бейдж
    data class ViewState(val items: List<Item>) {
        data class Item(
            val tabId: String,
            val isSelected: Boolean,
            val icon: String,
            val text: String,
            val showBadge: Boolean
        )
    }

    // * события вкладки по позиции: активация и клик
    sealed interface Intent2 {
        /**
         * Positions are indexes into ViewState.items.
         */
        data class ItemActivated(val position: Int) : Intent2
        data class ItemClicked(val position: Int) : Intent2
    }
}
