package serializers;

import R9.b_2;

public abstract class EmptyArrays {
	/**
	 * Shared zero-length array; with no elements there is nothing to modify.
	 */
	public static final b_2[] EMPTY = new b_2[0];
}
