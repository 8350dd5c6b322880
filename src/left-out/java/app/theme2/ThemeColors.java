/*
 * Holds one shared color value, created once in the static initializer from a fixed string and
 * returned by getDefaultColor.
 */
package app.theme2;

public abstract class ThemeColors {
  private static final ua.h_2 DEFAULT_COLOR;

  static {
    DEFAULT_COLOR = ua.h_2.v.b("000000ffff");
  }

  public static final ua.h_2 getDefaultColor() {
    return DEFAULT_COLOR;
  }
}
