/*
 * Adapts a HostEffectRelayFactory: start forwards the screen id, and open wraps that screen's host
 * emitter in a relay for one block.
 */
package app.effects

import sideeffect.HostEffectRelayFactory

/** [EffectRelayFactory] backed by a [HostEffectRelayFactory]. */
class ScreenEffectRelay(private val host2SideEffectEventRelayFactory: HostEffectRelayFactory) : EffectRelayFactory {
    override fun start(screenId: String) {
        host2SideEffectEventRelayFactory.start(screenId)
    }
    /**
     * Each call builds a new relay and asks the host for the screen's emitter again.
     */
    override fun open(screenId: String, blockId: String): EffectRelay =
        BlockEffectRelay(blockId, host2SideEffectEventRelayFactory.emitterFor(screenId))
}
