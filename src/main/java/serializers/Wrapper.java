package serializers;

import kotlinx.serialization.KSerializer;

final class Wrapper {
    public final KSerializer value;

    /**
     * The KSerializer is kept in a final field; null is not rejected.
     */
    public Wrapper(KSerializer value) {
        this.value = value;
    }
}
