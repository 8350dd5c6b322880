/*
 * Shared composable body used by CardContainerComposables under key 1808575068. It may skip;
 * otherwise it brackets no content with a trace start and end.
 */
package dravenor.card;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class Lambda21 implements Function2 {
    public static final Lambda21 INSTANCE = new Lambda21();

    public final void invoke(Composer composer, int changed) {
        // Both conditions must hold to skip. For example, changed 10 gives 10 & 3 = 2, but a
        // composer that is not skipping still runs the body.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1808575068, changed, -1, "pm.tech.block.subs.bet_history.list.card.ComposableSingletons$CardContainerViewKt.lambda$1808575068.<anonymous> (CardContainerView.kt:21)");
        }
        // Tracing is checked again before traceEventEnd, not carried over from the first check.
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
