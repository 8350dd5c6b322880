package hosteffect

import app.effects.BlockOutcomeGateway
import effects.SideEffectRelayFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.merge

/** What a block of the screen reported: it shows its content, or it failed and shows nothing. */
sealed class EffectEvent {
    abstract val blockId: String

    data class Visible(override val blockId: String) : EffectEvent()
    data class Hidden(override val blockId: String) : EffectEvent()
}

/** The events of the blocks of one screen. */
fun interface HostEffectObserver {
    fun observe(): Flow<EffectEvent>
}

/**
 * The host side of the blocks' relays: a screen's side-effect block observes what the other
 * blocks of that screen (same ancestor key) report, to the [BlockOutcomeGateway] or to the
 * [SideEffectRelayFactory].
 */
class HostEffectRelayFactory(
    private val gateway: BlockOutcomeGateway,
    private val relays: SideEffectRelayFactory,
) {

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun observerFor(screenKey: String): HostEffectObserver = HostEffectObserver {
        merge(
            gateway.outcomes(screenKey).flatMapConcat { outcomes ->
                outcomes.map { (blockId, outcome) -> event(blockId, outcome == BlockOutcomeGateway.Outcome.Failed) }.asFlow()
            },
            relays.screen(screenKey).failures.flatMapConcat { failures ->
                failures.map { (blockId, failed) -> event(blockId, failed) }.asFlow()
            },
        )
    }

    fun release(screenKey: String) {
        gateway.log(screenKey)
        relays.release(screenKey)
    }

    private fun event(blockId: String, failed: Boolean): EffectEvent =
        if (failed) EffectEvent.Hidden(blockId) else EffectEvent.Visible(blockId)
}
