/*
 * Shared composable body used by SlideComposables under key 1176334343. It skips when allowed;
 * otherwise it brackets no emitted content with trace calls.
 */
package ui.slide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class Lambda28 implements Function2 {
    public static final Lambda28 INSTANCE = new Lambda28();

    public final void invoke(Composer composer, int changed) {
        // Both tests must pass to skip. For example, changed 10 gives 10 & 3 = 2, yet a
        // non-skipping composer still runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1176334343, changed, -1, "pm.tech.bounty.components.slide.ComposableSingletons$SlideComponentKt.lambda$1176334343.<anonymous> (SlideComponent.kt:28)");
        }
        // The tracing state is read again here instead of reusing the earlier result.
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
