package effects

import app.effects.Resolver

/**
 * What one block of a screen tells the screen about its content: [resolveFirst] when it failed and
 * shows nothing, [resolveSecond] when it shows (or is loading) content. The screen's relay keeps
 * the latest word of each block under [viewKey].
 */
class SideEffectRelay internal constructor(
    private val screen: SideEffectRelayFactory.ScreenRelay,
    private val viewKey: String,
) : Resolver {

    override suspend fun resolveFirst() {
        screen.report(viewKey, failed = true)
    }

    override suspend fun resolveSecond() {
        screen.report(viewKey, failed = false)
    }
}
