package app.elrevia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Builds a bet share feature for one shared code; the feature starts at once.
 */
class ShareBetShareFeatureFactory(private val clipboardWriter: ClipboardWriter) {

    fun create(code: String): RenroLio =
        BetShareFeatureWrapper(clipboardWriter, code, Dispatchers.Main + SupervisorJob(), true)
}
