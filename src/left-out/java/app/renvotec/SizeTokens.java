package app.renvotec;

import h1.h_2;

public abstract class SizeTokens {
  /**
   * Computed once at class load from 48 via h_2.n, then reused.
   */
  private static final float size = h_2.n(48);

  public static final float getSize() {
    return size;
  }
}
