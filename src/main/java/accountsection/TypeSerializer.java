/*
 * Passes every Type entry and Type.UNKNOWN to the NamedEnumSerializer constructor; size mirrors
 * NamedEnumSerializer.SIZE.
 */
package accountsection;

import serialization.NamedEnumSerializer;

import pm.tech.block.account_section.Type;

public final class TypeSerializer extends NamedEnumSerializer {
	public static final int size = NamedEnumSerializer.SIZE;

	public TypeSerializer() {
		super((Enum[]) Type.getEntries().toArray(new Type[0]), Type.UNKNOWN);
	}
}
