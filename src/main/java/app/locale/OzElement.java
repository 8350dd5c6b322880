package app.locale;

/**
 * One language the platform offers, as a bare code such as "en".
 */
public final class OzElement {
    private final String value;

    public OzElement(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
