package pm.tech.core.utils.sports;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface BellaZoConverter {
    Object convertOdds(OddsFormatter.BellaZo bellaZo, Continuation continuation);

    Flow getOddsFormatter();
}
