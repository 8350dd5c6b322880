package app.animation2

import animation.AnimationEventEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Keeps one progress relay for each screen key, so the blocks of a screen share it: one block
 * emits the countdown's progress, another shows it.
 */
class ProgressRelayFactory {

    private val relays = mutableMapOf<String, ProgressRelay>()

    fun create(key: String): ProgressRelay = synchronized(relays) { relays.getOrPut(key) { ProgressRelay() } }

    fun reset(key: String) {
        synchronized(relays) { relays.remove(key) }
    }

    /** The same as [create], under the name the countdown header asks by. */
    fun getRelay(key: String): ProgressRelay = create(key)

    /** The same as [reset], under the name the countdown header releases by. */
    fun release(key: String) = reset(key)

    class ProgressRelay : AnimationEventEmitter, EventsFeature {
        private val flow = MutableSharedFlow<AnimationEvent>(extraBufferCapacity = 1)

        val events: SharedFlow<AnimationEvent> get() = flow

        override fun events(): Flow<AnimationEvent> = flow

        override suspend fun emit(event: AnimationEvent) = flow.emit(event)
    }
}
