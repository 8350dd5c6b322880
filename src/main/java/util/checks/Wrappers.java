/*
 * Holds identity(), which returns its argument unchanged, null included.
 */
package util.checks;

public abstract class Wrappers {
  public static Object identity(Object x) {
    return x;
  }
}
