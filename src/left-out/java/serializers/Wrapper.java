package serializers;

import R9.b_2;

final class Wrapper {
    public final b_2 value;

    /**
     * The b_2 is kept in a final field; null is not rejected.
     */
    public Wrapper(b_2 value) {
        this.value = value;
    }
}
