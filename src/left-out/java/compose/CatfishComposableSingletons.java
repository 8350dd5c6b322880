/*
 * Holds two composable lambdas, created once when the class loads and exposed through getters.
 * Each wraps a stateless lambda singleton.
 */
package compose;

import app.compose2.ComposableLambdasKt;

import kotlin.jvm.functions.Function2;

public final class CatfishComposableSingletons {
    public static final CatfishComposableSingletons INSTANCE = new CatfishComposableSingletons();
    /**
     * This key matches the one the wrapped lambda passes to traceEventStart, and false marks the
     * lambda as untracked.
     */
    private static Function2 catfishImageLambda23 = ComposableLambdasKt.composableLambda(
            1680472405, false, CatfishImageLambda23.INSTANCE);
    private static Function2 catfishImageLambda24 = ComposableLambdasKt.composableLambda(
            1289386313, false, CatfishImageLambda24.INSTANCE);

    public final Function2 getCatfishImageLambda24() {
        return catfishImageLambda24;
    }

    public final Function2 getCatfishImageLambda23() {
        return catfishImageLambda23;
    }
}
