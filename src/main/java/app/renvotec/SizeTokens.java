/*
 * Holds one shared size of 48 dp, exposed through getSize().
 */
package app.renvotec;

import androidx.compose.ui.unit.DpKt;

public abstract class SizeTokens {
  private static final float size = DpKt.getDp(48);

  public static final float getSize() {
    return size;
  }
}
