/*
 * Shared zero-length KSerializer array; having no elements, it holds nothing that could be
 * replaced.
 */
package serializers;

import kotlinx.serialization.KSerializer;

public abstract class EmptyArrays {
	public static final KSerializer[] EMPTY = new KSerializer[0];
}
