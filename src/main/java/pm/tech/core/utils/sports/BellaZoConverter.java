/*
 * Updates the BellaZo odds format through a suspending call and exposes it as an observable Flow.
 */
package pm.tech.core.utils.sports;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface BellaZoConverter {
    Object updateFormat(OddsFormatter.BellaZo bellaZo, Continuation<? super kotlin.Unit> continuation);

    Flow<OddsFormatter.BellaZo> observeFormat();
}
