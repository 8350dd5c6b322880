package app.math;

/**
 * Exact arithmetic helpers.
 * Each operation throws ArithmeticException if the result overflows.
 */
public abstract class SafeMath {

    /**
     * Returns the sum of two long values, throwing ArithmeticException if the result overflows.
     *
     * @param x the first value to add
     * @param y the second value to add
     * @return the result
     */
    public static final long addExactLong(long x, long y) {
        return Math.addExact(x, y);
    }

    /**
     * Throws ArithmeticException when the product leaves the int range, e.g. 65536 * 65536.
     */
    public static final int multiplyExactInt(int x, int y) {
        return Math.multiplyExact(x, y);
    }

    /**
     * Same rule for long; the int version overflows far sooner.
     */
    public static final long multiplyExactLong(long x, long y) {
        return Math.multiplyExact(x, y);
    }
}
