/*
 * Composable lambda body that emits no UI. It only brackets the call with trace events when
 * tracing is on.
 */
package compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class CatfishImageLambda23 implements Function2 {
    public static final CatfishImageLambda23 INSTANCE = new CatfishImageLambda23();

    CatfishImageLambda23() {
    }

    public final void render(Composer $composer, int $changed) {
        // If bits 0 and 1 of changed equal 2 and the composer is skipping, nothing changed and the
        // group is skipped. Otherwise the body runs.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1680472405, $changed, -1, "pm.tech.block.engagement.catfish.view.ComposableSingletons$CatfishImageKt.lambda$1680472405.<anonymous> (CatfishImage.kt:23)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object o, Object o2) {
        // Unboxes the change flags from the boxed second argument. It always returns Unit, because
        // Function2 needs a result.
        render((Composer) o, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
