/*
 * Provides the body that ModalBottomSheetSingletons.lambda1 wraps: invoke forwards to content,
 * which either makes one j_2.a.a call between guarded trace calls keyed -1187811352, or calls
 * composer.A() instead.
 */
package ui.compose

import X.j_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal object ModalBottomSheetLambda_1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = content(composer, changed)

    fun content(composer: Composer, changed: Int) {
        // skip only when nothing changed and the composer allows skipping
        if ((changed and 0b0011 != 0b0010) || !composer.s()) {
            if (ComposerKt.M()) {
                ComposerKt.traceEventStart(-1187811352, changed, -1, "androidx.compose.material3.ComposableSingletons\$ModalBottomSheet_androidKt.lambda-1.<anonymous> (ModalBottomSheet.android.kt:242)")
            }
            j_2.a.a(
                null,
                0.0F,
                0.0F,
                null,
                0L,
                composer,
                196608,
                0b00011111,
            )
            if (ComposerKt.M()) {
                ComposerKt.T()
            }
        } else {
            // Taken only when changed and 3 equals 2 and composer.s() returns true; e.g. changed =
            // 6 gives 6 and 3 = 2, while changed = 1 always runs the branch.
            composer.A()
        }
    }
}
