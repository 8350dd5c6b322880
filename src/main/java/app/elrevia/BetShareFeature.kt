package app.elrevia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Builds the share feature of a bets list: it asks for a placed bet's share link; it applies no
 * shared code.
 */
class BetShareFeature(private val clipboardWriter: ClipboardWriter) {

    fun create(): RenroLio = BetShareFeatureWrapper(clipboardWriter, "", Dispatchers.Main + SupervisorJob(), true)
}
