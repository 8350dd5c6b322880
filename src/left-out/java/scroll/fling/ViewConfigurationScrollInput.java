/*
 * Turns a pointer event into a packed scroll delta. It sums a packed value from each change in the
 * event, then scales x by a negated horizontal factor and y by a negated vertical one. Above API
 * 26 the factors come from the ViewConfiguration through ScrollFactors. Otherwise both come from
 * density.Y0 applied to h1.h_2.n(64).
 */
package scroll.fling;

import android.os.Build;
import android.view.ViewConfiguration;

import java.util.List;

final class ViewConfigurationScrollInput implements ScrollInputConfig {
  private final ViewConfiguration viewConfiguration;

  public ViewConfigurationScrollInput(ViewConfiguration viewConfiguration) {
    this.viewConfiguration = viewConfiguration;
  }

  @Override
  public long computeScrollDelta(h1.d_2 density, F0.q_2 event, long delta) {
    float horizontalFactor;
    float verticalFactor;
    // SDK_INT > 26 means API 27 and later, so API 26 itself takes the density branch.
    if (Build.VERSION.SDK_INT > 26) {
      verticalFactor = -ScrollFactors.INSTANCE.verticalScrollFactor(this.viewConfiguration);
      horizontalFactor = -ScrollFactors.INSTANCE.horizontalScrollFactor(this.viewConfiguration);
    } else {
      float yDensity = -density.Y0(h1.h_2.n(64));
      horizontalFactor = -density.Y0(h1.h_2.n(64));
      verticalFactor = yDensity;
    }
    List changes = event.c();
    // The sum starts from s0.f_2.b.c(), which is the result when the event has no changes.
    s0.f_2 total = s0.f_2.d(s0.f_2.b.c());
    int size = changes.size();
    for (int i = 0; i < size; i++) {
      total = s0.f_2.d(s0.f_2.q(total.u(), ((F0.C_2) changes.get(i)).m()));
    }
    // For example, a summed x of 2 and y of 3 with both factors -10 packs -20 into the high half
    // and -30 into the low half.
    long packedTotal = total.u();
    // Scale x by the horizontal and y by the vertical factor, then pack both back into one value.
    return s0.f_2.e(((((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (packedTotal >> 32)) * horizontalFactor)) << 32) & (-4294967296L)) | (4294967295L & ((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (packedTotal & 4294967295L)) * verticalFactor))));
  }
}
