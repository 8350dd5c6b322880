package app.animation2

import kotlinx.coroutines.flow.Flow

/** The side of a screen's progress relay that a block showing the countdown listens to. */
interface EventsFeature {
    fun events(): Flow<AnimationEvent>
}

typealias RelayObserver = EventsFeature
