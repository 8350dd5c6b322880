package countdown;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface PlaybackHandle {
    void cancel();

    Flow getState();

    void setResult(Object result);

    /**
     * Both setResult and await use Object, so callers cast the result themselves.
     */
    Object await(Continuation continuation);
}
