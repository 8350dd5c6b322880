/*
 * Non-final unchecked exception with no members, so it can serve as a base for subclasses.
 */
package app.lazy;

public class LazyRuntimeException extends RuntimeException {
}
