package app.effects

import sideeffect.EffectEmitter
import sideeffect.EffectEvent

/** Emits the events of a single block through the screen's [emitter]. */
internal class BlockEffectRelay(
    private val blockId: String,
    private val emitter: EffectEmitter,
) : EffectRelay {

    /**
     * Both events carry only the block id, so receivers tell blocks apart by it.
     */
    override suspend fun resolveFirst() {
        emitter.emit(EffectEvent.FeatureState(blockId))
    }
    override suspend fun resolveSecond() {
        emitter.emit(EffectEvent.ViewAction(blockId))
    }
}
