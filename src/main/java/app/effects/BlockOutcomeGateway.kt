package app.effects

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The side-effect relays of the blocks: each block opens one under its screen's key and reports
 * through it whether it failed to load (resolveFirst) or shows its content (resolveSecond). The
 * outcomes of a screen's blocks are kept until the screen logs out of the gateway.
 */
class BlockOutcomeGateway : Gateway {

    enum class Outcome { Failed, Shown }

    private val screens = HashMap<String, MutableStateFlow<Map<String, Outcome>>>()

    /** The last outcome of each block of the screen, by the block's relay id. */
    @Synchronized
    fun outcomes(screenKey: String): StateFlow<Map<String, Outcome>> = screen(screenKey).asStateFlow()

    @Synchronized
    override fun open(screenKey: String, blockKey: String): Resolver {
        val outcomes = screen(screenKey)
        return object : Resolver {
            override suspend fun resolveFirst() {
                outcomes.update { it + (blockKey to Outcome.Failed) }
            }

            override suspend fun resolveSecond() {
                outcomes.update { it + (blockKey to Outcome.Shown) }
            }
        }
    }

    /** The screen is gone: its blocks' outcomes are forgotten. */
    @Synchronized
    override fun log(screenKey: String) {
        screens.remove(screenKey)
    }

    private fun screen(screenKey: String) = screens.getOrPut(screenKey) { MutableStateFlow(emptyMap()) }
}
