package app.refresh;

import coroutines.Continuation;

public interface RefreshSource {

    /**
     * Coroutine style: the result may be the suspended marker instead of a value.
     */
    Object refresh(Continuation continuation);
}
