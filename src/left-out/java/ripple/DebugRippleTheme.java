/*
 * RippleTheme singleton with fixed output. Both methods pass r0_2.b.a() and bounded true to the
 * matching RippleTheme.Defaults helper, so neither composer nor changed shapes the result. Each
 * wraps its work in composer.V and composer.K under its own key. While ComposerKt.M() is true, it
 * also wraps the work in ComposerKt.U and ComposerKt.T, so any new return path must keep both
 * pairs matched.
 */
package ripple;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import t0.r0_2;

final class DebugRippleTheme implements RippleTheme {
	public static final DebugRippleTheme INSTANCE = new DebugRippleTheme();

	private DebugRippleTheme() {
	}

	@Override
	public long defaultColor(Composer composer, int changed) {
		composer.V(2042140174);
		if (ComposerKt.M()) {
			ComposerKt.U(2042140174, changed, -1, "androidx.compose.material.ripple.DebugRippleTheme.defaultColor (RippleTheme.kt:237)");
		}
		long color = RippleTheme.Companion.defaultColor(r0_2.b.a(), true);
		if (ComposerKt.M()) {
			ComposerKt.T();
		}
		composer.K();
		return color;
	}

	@Override
	public RippleAlpha rippleAlpha(Composer composer, int changed) {
		composer.V(-1629816343);
		if (ComposerKt.M()) {
			ComposerKt.U(-1629816343, changed, -1, "androidx.compose.material.ripple.DebugRippleTheme.rippleAlpha (RippleTheme.kt:242)");
		}
		RippleAlpha alpha = RippleTheme.Companion.rippleAlpha(r0_2.b.a(), true);
		if (ComposerKt.M()) {
			ComposerKt.T();
		}
		composer.K();
		return alpha;
	}
}
