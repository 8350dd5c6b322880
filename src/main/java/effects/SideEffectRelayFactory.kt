package effects

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Hands each block of a screen its [SideEffectRelay]. The blocks of one screen (one ancestor key)
 * share one [ScreenRelay]; [release] forgets it when the screen goes away.
 */
class SideEffectRelayFactory {

    private val screens = HashMap<String, ScreenRelay>()

    fun create(ancestorKey: String, viewKey: String): SideEffectRelay = SideEffectRelay(screen(ancestorKey), viewKey)

    /** The relay that the blocks of the screen under [ancestorKey] report to. */
    fun screen(ancestorKey: String): ScreenRelay = synchronized(screens) { screens.getOrPut(ancestorKey) { ScreenRelay() } }

    fun release(ancestorKey: String) {
        synchronized(screens) { screens.remove(ancestorKey) }
    }

    /** Writes [message] to the app's log (a block that goes away names its screen here). */
    fun logInfo(message: String) {
        android.util.Log.i("SideEffectRelay", message)
    }

    /** The latest word of each block of one screen: true for a block that failed. */
    class ScreenRelay {
        val failures = MutableStateFlow<Map<String, Boolean>>(emptyMap())

        internal fun report(viewKey: String, failed: Boolean) {
            failures.update { it + (viewKey to failed) }
        }
    }
}
