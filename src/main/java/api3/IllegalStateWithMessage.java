/*
 * An IllegalStateException whose getMessage returns the string given to the constructor from its
 * own field, not a superclass message.
 */
package api3;

public final class IllegalStateWithMessage extends IllegalStateException {
    private final String message;

    public IllegalStateWithMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
