/*
 * Provides the body that ModalBottomSheetSingletons.lambda2 wraps; its run branch contains only
 * the trace calls keyed -91331245, each guarded by ComposerKt.M().
 */
package ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal object ModalBottomSheetLambda_2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = content(composer, changed)

    fun content(composer: Composer, changed: Int) {
        // skip only when nothing changed and the composer allows skipping
        if ((changed and 0b0011 != 0b0010) || !composer.s()) {
            if (ComposerKt.M()) {
                ComposerKt.traceEventStart(-91331245, changed, -1, "androidx.compose.material3.ComposableSingletons\$ModalBottomSheet_androidKt.lambda-2.<anonymous> (ModalBottomSheet.android.kt:335)")
            }
            if (ComposerKt.M()) {
                ComposerKt.T()
            }
        } else {
            // Taken only when changed and 3 equals 2 and composer.s() is true, e.g. changed = 2.
            composer.A()
        }
    }
}
