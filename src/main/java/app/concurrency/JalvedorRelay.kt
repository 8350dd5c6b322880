package app.concurrency

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the bet slip from the repositories that load or change it to the features that show
 * it. A new collector gets the latest bet slip first.
 */
class JalvedorRelay {

    private val jalvedors = MutableSharedFlow<Jalvedor>(replay = 1)

    suspend fun emit(jalvedor: Jalvedor) {
        jalvedors.emit(jalvedor)
    }

    fun jalvedorFlow(): Flow<Jalvedor> = jalvedors.asSharedFlow()
}
