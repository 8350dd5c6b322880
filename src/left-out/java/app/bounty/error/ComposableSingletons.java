/*
 * Holds one shared composable lambda. The static initializer builds it once by wrapping the empty
 * GenericErrorViewLambda under key 1316553539, and getGenericErrorLambda hands it out.
 */
package app.bounty.error;

import app.compose2.ComposableLambdasKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {

    private static Function2 genericErrorLambda;

    public static final ComposableSingletons instance;

    static {
        instance = new ComposableSingletons();
        genericErrorLambda = ComposableLambdasKt.composableLambda(
                1316553539,
                false,
                GenericErrorViewLambda.instance
        );
    }

    public final Function2 getGenericErrorLambda() {
        return genericErrorLambda;
    }
}
