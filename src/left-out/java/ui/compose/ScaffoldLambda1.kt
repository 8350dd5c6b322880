/*
 * Provides the body that ScaffoldSingletons.lambda1 wraps; invoke forwards to content, whose run
 * branch holds only the guarded trace calls keyed 1519764251.
 */
package ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal object ScaffoldLambda_1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = content(composer, changed)

    fun content(composer: Composer, changed: Int) {
        // skip only when nothing changed and the composer allows skipping
        if ((changed and 0b0011 != 0b0010) || !composer.s()) {
            if (ComposerKt.M()) {
                ComposerKt.traceEventStart(1519764251, changed, -1, "androidx.compose.material3.ComposableSingletons\$ScaffoldKt.lambda-1.<anonymous> (Scaffold.kt:85)")
            }
            if (ComposerKt.M()) {
                ComposerKt.T()
            }
        } else {
            // Taken only when changed and 3 equals 2 and composer.s() is true, e.g. changed = 2;
            // changed = 3 always runs the branch.
            composer.A()
        }
    }
}
