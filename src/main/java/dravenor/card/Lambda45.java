/*
 * Shared composable body used by CardContainerComposables under key -275571273. It may skip;
 * otherwise it brackets no emitted content with trace start and end calls.
 */
package dravenor.card;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class Lambda45 implements Function2 {
    public static final Lambda45 INSTANCE = new Lambda45();

    public final void invoke(Composer composer, int changed) {
        // The low two bits decide whether skipping is possible. For example, changed 18 gives 18 &
        // 3 = 2, while changed 5 gives 1 and runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-275571273, changed, -1, "pm.tech.block.subs.bet_history.list.card.ComposableSingletons$CardContainerViewKt.lambda$-275571273.<anonymous> (CardContainerView.kt:45)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        // Unboxes changed through Number, so any boxed numeric type works, but null does not.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
