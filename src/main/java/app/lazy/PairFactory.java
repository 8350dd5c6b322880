/*
 * pairOf wraps its two arguments in a new kotlin.Pair, keeping first and second in order.
 */
package app.lazy;

import kotlin.Pair;

public abstract class PairFactory {
	public static final Pair pairOf(Object first, Object second) {
		return new Pair<>(first, second);
	}
}
