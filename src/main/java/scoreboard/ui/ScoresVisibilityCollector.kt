package scoreboard.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

// Stops following the last column while the user scrolls and resumes once the list is back at its end.
internal class ScoresVisibilityCollector(
    private val listState: LazyListState,
    private val scoreListVisible: MutableState<Boolean>,
) : FlowCollector<Boolean> {

    /**
     * The value is isScrollInProgress.
     */
    override suspend fun emit(value: Boolean) {
        val isScrolling = value
        if (isScrolling) {
            scoreListVisible.value = false
        }
        // If scrolling stops before the end, neither branch runs and following stays off.
        if (!isScrolling && !listState.canScrollForward) {
            scoreListVisible.value = true
        }
    }
}
