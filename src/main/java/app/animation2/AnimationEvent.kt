/*
 * Sealed set of animation events: a progress event with maximum duration and tick size, and a
 * finish event, both creatable only inside the module.
 */
package app.animation2

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

sealed class AnimationEvent {
    @ConsistentCopyVisibility
    data class OnProgress internal constructor(
        val maxProgress: Duration,
        val tickValue: Int,
        val tickUnit: DurationUnit,
    ) : AnimationEvent()

    @ConsistentCopyVisibility
    data class OnFinish internal constructor(
        val animationDuration: Duration = 500.milliseconds,
    ) : AnimationEvent()
}
