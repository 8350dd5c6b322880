/*
 * Keeps seven shared Function2 values, each made once during class initialization by passing a
 * fixed integer key, false and one Lambda singleton to d_2.c. The getters on INSTANCE return those
 * same objects on every call, so callers share one instance per body.
 */
package dravenor.card;

import app.compose2.d_2;

import kotlin.jvm.functions.Function2;

public final class CardContainerComposables {
    public static final CardContainerComposables INSTANCE = new CardContainerComposables();
    /**
     * Each key here is the same value its Lambda class passes to traceEventStart, for example
     * 344023641 in both this line and Lambda19.
     */
    private static Function2 lambda19 = d_2.c(344023641, false, Lambda19.INSTANCE);
    private static Function2 lambda20 = d_2.c(-304662962, false, Lambda20.INSTANCE);
    private static Function2 lambda21 = d_2.c(1808575068, false, Lambda21.INSTANCE);
    private static Function2 lambda22 = d_2.c(405193407, false, Lambda22.INSTANCE);
    private static Function2 lambda43 = d_2.c(2121084657, false, Lambda43.INSTANCE);
    private static Function2 lambda44 = d_2.c(670581434, false, Lambda44.INSTANCE);
    private static Function2 lambda45 = d_2.c(-275571273, false, Lambda45.INSTANCE);

    public final Function2 getLambda45() {
        return lambda45;
    }

    public final Function2 getLambda20() {
        return lambda20;
    }

    public final Function2 getLambda21() {
        return lambda21;
    }

    public final Function2 getLambda43() {
        return lambda43;
    }

    public final Function2 getLambda19() {
        return lambda19;
    }

    public final Function2 getLambda22() {
        return lambda22;
    }

    public final Function2 getLambda44() {
        return lambda44;
    }
}
