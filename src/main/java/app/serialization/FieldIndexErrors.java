/*
 * Helper for serializers that reject an unknown field index.
 */
package app.serialization;

import kotlinx.serialization.SerializationException;

public abstract class FieldIndexErrors {
    /**
     * Declared to return Void but never returns normally; for example index 7 throws with the
     * message "An unknown field for index 7".
     */
    public static final Void throwUnknownField(int i10) {
        throw new SerializationException("An unknown field for index " + i10);
    }
}
