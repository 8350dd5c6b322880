/*
 * Unchecked exception with no members beyond the implicit no-argument constructor.
 */
package app.lazy;

public final class InvalidStateException extends RuntimeException {
}
