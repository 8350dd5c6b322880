package animation

import app.animation2.AnimationEvent

/** Takes the animation events that a feature hands to the view that animates them. */
interface AnimationEventEmitter {
    suspend fun emit(event: AnimationEvent)
}
