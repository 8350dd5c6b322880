/*
 * Minimal state and null checks that throw at once on violation.
 */
package util.checks;

public abstract class Preconditions {
  public static void checkState(
          boolean expression,
          String errorMessageTemplate,
          Object... errorMessageArgs) {
    if(!expression) {
      // The message is formatted only on failure, with the arguments filling the template's
      // placeholders.
      throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
    }
  }

  // Throws a NullPointerException when the reference is null.
  public static Object checkNotNull(Object reference) {
    reference.getClass();
    return reference;
  }

}
