/*
 * Provides the body behind ComposableSingletons' shared lambda. It either calls A() or emits a
 * paired trace start and end under key 1316553539, and draws nothing.
 */
package app.bounty.error;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class GenericErrorViewLambda implements Function2 {

    public static final GenericErrorViewLambda instance = new GenericErrorViewLambda();

    /**
     * When (i & 3) == 2 and s() is true, only A() runs; otherwise only the M()-guarded U and T
     * pair runs.
     */
    public final void content(Composer composer, int i) {
        if ((i & 3) == 2 && composer.s()) {
            composer.A();
        } else {
            if (ComposerKt.M()) {
                ComposerKt.U(1316553539, i, -1, "pm.tech.bounty.components.common.ComposableSingletons$GenericErrorViewBountyKt.lambda$1316553539.<anonymous> (GenericErrorViewBounty.kt:115)");
            }
            if (ComposerKt.M()) {
                ComposerKt.T();
            }
        }
    }

    /**
     * Unpacks the generic Function2 call; a non-Composer first argument or a non-Number second
     * argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
