/*
 * Applies a transform only to a Loaded filter state and returns any other state unchanged. The
 * transform's result is cast to FilterContract.State, so returning anything else throws
 * ClassCastException.
 */
package app.filter;

import kotlin.jvm.functions.Function1;

public abstract class FilterStateReducer {
    public static final FilterContract.State mapLoaded(FilterContract.State state, Function1 transform) {
        return mapLoadedState(state, transform);
    }

    private static final FilterContract.State mapLoadedState(FilterContract.State state, Function1 transform) {
        return (FilterContract.State) (state instanceof FilterContract.State.Loaded ? transform.invoke(state) : state);
    }
}
