/*
 * Declares what the countdown header view receives and emits: a render state that holds the title,
 * an icon type and an optional progress, plus the events the view reports. The same interface is
 * both the state sink and the event source.
 */
package countdown.header

import app.header.content.EventSink
import app.header.content.EventSinkFactory

internal interface CountdownHeaderContract : EventSink<CountdownHeaderContract.CountdownViewState>, EventSinkFactory<CountdownHeaderContract.Event> {
    /**
     * countDownProgress is nullable, so a state may carry no countdown at all.
     */
    data class CountdownViewState(
        val title: String,
        val headerIcon: HeaderIconType,
        val countDownProgress: CountdownProgress?
    ) {
        /**
         * Holds the same three fields that the feature's reducer fills: the redraw interval in
         * milliseconds, the remaining fraction and the label.
         */
        data class CountdownProgress(
            val updateIntervalMs: Int,
            val progress: Float,
            val labelText: String
        ) {
            override fun toString(): String {
                return "CountdownProgress(" +
                        "updateIntervalMs=$updateIntervalMs, " +
                        "progress=$progress, " +
                        "labelText=$labelText)"
            }
        }

        enum class HeaderIconType {
            BACK,
            CLOSE,
            NONE
        }

        /**
         * Prints the prefix "ViewState" rather than the full class name.
         */
        override fun toString(): String {
            return "ViewState(title=$title, " +
                    "headerIcon=$headerIcon, " +
                    "countDownProgress=$countDownProgress)"
        }
    }

    /** What the view reports: a tap on the back or close icon. */
    sealed class Event {
        data object BackClick : Event()
    }

    sealed class HeaderIcon {
        object NoIcon : HeaderIcon()
        object ImageIcon : HeaderIcon()
    }
}
