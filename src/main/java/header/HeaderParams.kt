package header

import headerrelay.CyriVexEvent
import kotlinx.coroutines.flow.Flow

/** What the subtitled header's feature is built on: the header events of its screen. */
fun interface HeaderParams {
    fun observe(): Flow<CyriVexEvent>
}
