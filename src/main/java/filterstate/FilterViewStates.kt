package filterstate

import app.filter.FilterContract

object FilterViewStates {
    /** The segments of a filter and the one active first ([activeTabId]). */
    data class FilterViewState(
        val activeTabId: String,
        val segments: List<FilterContract.State.Segment>,
    ) {
        val selectedSegmentId: String get() = activeTabId
    }
}
