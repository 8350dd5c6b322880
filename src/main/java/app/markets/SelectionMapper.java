/*
 * Applies a mapping function to a state only when it is in its loaded form and returns any other
 * state unchanged. It also picks the first of three strings that a predicate accepts. The public
 * methods delegate directly to private ones. Each mapper result is cast back to the input's type,
 * so a mapper that returns an object of another type fails with ClassCastException.
 */
package app.markets;

import kotlin.jvm.functions.Function1;

public abstract class SelectionMapper {
    public static final EventViewContract.ViewState.EventLoaded.FilterState mapOptionSelection(
            EventViewContract.ViewState.EventLoaded.FilterState optionState,
            Function1 mapper) {
        return applyOption(optionState, mapper);
    }

    public static final EventViewContract.ViewState mapSelection(
            EventViewContract.ViewState state,
            Function1 mapper) {
        return applySelection(state, mapper);
    }

    public static final String chooseFirstValid(
            String first,
            String second,
            String third,
            Function1 predicate) {
        return firstValid(first, second, third, predicate);
    }

    private static final EventViewContract.ViewState.EventLoaded.FilterState applyOption(
            EventViewContract.ViewState.EventLoaded.FilterState optionState,
            Function1 mapper) {
        // Only FilterState.Loaded reaches mapper; any other FilterState, including null, is
        // returned as it came.
        return (EventViewContract.ViewState.EventLoaded.FilterState)
                (optionState instanceof EventViewContract.ViewState.EventLoaded.FilterState.Loaded
                        ? mapper.invoke(optionState)
                        : optionState);
    }

    /**
     * Only EventLoaded reaches mapper; null or any other ViewState is returned unchanged.
     */
    private static final EventViewContract.ViewState applySelection(EventViewContract.ViewState state, Function1 mapper) {
        return (EventViewContract.ViewState)
                (state instanceof EventViewContract.ViewState.EventLoaded
                        ? mapper.invoke(state)
                        : state);
    }

    private static final String firstValid(String first, String second, String third, Function1 predicate) {
        // first goes to predicate only when it is non-null, so predicate never sees a null first.
        if (first != null && (Boolean) predicate.invoke(first)) {
            return first;
        }
        // second goes to predicate even when it is null, and third is returned with no check at
        // all, so the result may be a value the predicate would reject.
        if ((Boolean) predicate.invoke(second)) {
            return second;
        }
        return third;
    }
}
