/*
 * Keeps three shared Function2 values, each built once at class initialization from d_2.c with a
 * fixed key, false and a Lambda singleton whose trace key matches; the getters return those same
 * objects.
 */
package ui.slide;

import app.compose2.d_2;

import kotlin.jvm.functions.Function2;

public final class SlideComposables {
    public static final SlideComposables INSTANCE = new SlideComposables();
    private static Function2 lambda26 = d_2.c(1619189776, false, Lambda26.INSTANCE);
    private static Function2 lambda27 = d_2.c(667723308, false, Lambda27.INSTANCE);
    private static Function2 lambda28 = d_2.c(1176334343, false, Lambda28.INSTANCE);

    public final Function2 getLambda28() {
        return lambda28;
    }

    public final Function2 getLambda26() {
        return lambda26;
    }

    public final Function2 getLambda27() {
        return lambda27;
    }
}
