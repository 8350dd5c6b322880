/*
 * The static initializer creates one private Object, and sentinel() returns that same instance on
 * every call.
 */
package serializers;

public abstract class Sentinels {
    private static final Object sentinel;

    static {
        Object marker = new Object();
        sentinel = marker;
    }

    public static final Object sentinel() {
        return sentinel;
    }
}
