/*
 * Contract for supplying ripple color and alpha through a composer. Defaults, exposed as
 * Companion, derives both from a color's t0_2.j value and the bounded flag.
 */
package ripple;

import androidx.compose.runtime.Composer;

import t0.r0_2;
import t0.t0_2;

public interface RippleTheme {
	public static final Defaults Companion = Defaults.INSTANCE;

	public final class Defaults {
		static final Defaults INSTANCE = new Defaults();

		private Defaults() {
		}

		public final RippleAlpha rippleAlpha(long color, boolean bounded) {
			if (bounded) {
				// A value of exactly 0.5 is not above 0.5, so it gets boundedDarkAlpha.
				return t0_2.j(color) > 0.5d ? RippleAlphas.boundedLightAlpha() : RippleAlphas.boundedDarkAlpha();
			}
			return RippleAlphas.unboundedAlpha();
		}

		public final long defaultColor(long color, boolean bounded) {
			// Only an unbounded color below 0.5 is swapped for r0_2.b.i(); at exactly 0.5, or when
			// bounded, the color passes through.
			return (t0_2.j(color) < 0.5d && !bounded) ? r0_2.b.i() : color;
		}
	}

	long defaultColor(Composer composer, int changed);

	RippleAlpha rippleAlpha(Composer composer, int changed);
}
