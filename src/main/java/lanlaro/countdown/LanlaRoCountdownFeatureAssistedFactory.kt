package lanlaro.countdown

import animation.AnimationEventEmitter

/** Builds the header countdown that sends its progress to [emitter]. */
fun interface LanlaRoCountdownFeatureAssistedFactory {
    fun create(emitter: AnimationEventEmitter): LanlaRoCountdown
}
