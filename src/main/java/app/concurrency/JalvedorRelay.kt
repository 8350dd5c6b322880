package app.concurrency

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Hands the latest bet slip, as the server last returned it, from the repositories that change it
 * to the features that show it. Collectors get the current slip first, then every new one.
 */
class JalvedorRelay {

    private val latest = MutableStateFlow<Jalvedor?>(null)

    /** The current slip and every later one; nothing until the first slip has arrived. */
    val stream: Flow<Jalvedor>
        get() = latest.filterNotNull()

    /** The last slip relayed, or null before the first. */
    val current: Jalvedor?
        get() = latest.value

    suspend fun emit(jalvedor: Jalvedor) {
        latest.value = jalvedor
    }
}
