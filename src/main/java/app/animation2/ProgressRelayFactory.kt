package app.animation2

import animation.AnimationEventEmitter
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

    class ProgressRelay : AnimationEventEmitter {
        private val flow = MutableSharedFlow<AnimationEvent>(extraBufferCapacity = 1)

        val events: SharedFlow<AnimationEvent> get() = flow

        override suspend fun emit(event: AnimationEvent) = flow.emit(event)
    }
}
