/*
 * Shared composable body used by SlideComposables under key 667723308. When not skipped, it
 * records an empty trace section and emits nothing.
 */
package ui.slide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class Lambda27 implements Function2 {
    public static final Lambda27 INSTANCE = new Lambda27();

    public final void invoke(Composer composer, int changed) {
        // Masking keeps two bits. For example, 2 & 3 = 2 may skip, while 1 & 3 = 1 runs regardless
        // of the composer.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(667723308, changed, -1, "pm.tech.bounty.components.slide.ComposableSingletons$SlideComponentKt.lambda$667723308.<anonymous> (SlideComponent.kt:27)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        // Bridges the generic call by casting and unboxing, then returns Unit.INSTANCE.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
