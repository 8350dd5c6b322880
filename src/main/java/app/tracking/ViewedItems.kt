package app.tracking

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.util.visibleItemIndices as visibleIndices

/** The indices of the items of [state] that are at least [visibility] percent visible. */
fun visibleItemIndices(state: LazyListState, visibility: Int): List<Int> = state.visibleIndices(visibility)

/**
 * Reports items once each as they come into view: each time [visible] changes, [merge] gives the
 * visible indices not yet reported (null for none), which go to [dispatch] and count as reported.
 * [reported] are the indices counted as reported at first.
 */
@Composable
fun TrackViewedItems(
    visible: List<Int>,
    reported: List<Int>,
    merge: (List<Int>, List<Int>) -> List<Int>?,
    dispatch: (List<Int>) -> Unit,
) {
    val consumed = remember { ArrayList(reported) }
    LaunchedEffect(visible) {
        merge(visible, consumed)?.let { indices ->
            consumed += indices
            dispatch(indices)
        }
    }
}
