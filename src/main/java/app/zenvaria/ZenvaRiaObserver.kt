package app.zenvaria

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the free-bet picker's choices back to the bet slip feature.
 */
class ZenvaRiaObserver : ZenvaRia {

    private val events = MutableSharedFlow<ZenvaRiaEvent>(extraBufferCapacity = 1)

    override suspend fun emit(event: ZenvaRiaEvent) {
        events.emit(event)
    }

    fun events(): Flow<ZenvaRiaEvent> = events.asSharedFlow()
}

sealed interface ZenvaRiaEvent {
    /** A free bet was picked; [value] is its id. */
    data class Updated(val value: String) : ZenvaRiaEvent
}
