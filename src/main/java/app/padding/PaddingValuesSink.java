package app.padding;

import kotlin.coroutines.Continuation;

public interface PaddingValuesSink {

    /**
     * Takes a continuation, so the emit may suspend before completing.
     */
    Object emitPaddingValues(PaddingValues paddingValues, Continuation continuation);
}
