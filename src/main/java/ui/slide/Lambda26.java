/*
 * Shared composable body used by SlideComposables under key 1619189776. It either skips, or opens
 * and closes a trace section with no content in between.
 */
package ui.slide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class Lambda26 implements Function2 {
    public static final Lambda26 INSTANCE = new Lambda26();

    public final void invoke(Composer composer, int changed) {
        // Skips only when the low two bits equal 2 and the composer is skipping. For example, 6 &
        // 3 = 2 may skip, and 3 always runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1619189776, changed, -1, "pm.tech.bounty.components.slide.ComposableSingletons$SlideComponentKt.lambda$1619189776.<anonymous> (SlideComponent.kt:26)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
