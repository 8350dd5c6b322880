/*
 * rememberRipple fills in any defaulted arguments and reads composer.g(). It builds a new
 * RippleInstance and passes it to composer.L when bounded or radius is flagged as changed, or when
 * the read value equals Composer.Companion.a(). Color is not part of that check; it reaches the
 * instance through colorState. rippleEffect only forwards to RippleNodeFactory.create. pressedSpec
 * and hoveredSpec pick a p0_2 by the interaction's runtime type.
 */
package ripple;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

import t0.r0_2;
import t0.x0_2;

import u.E_2;
import u.p0_2;

public abstract class RippleSpecs {
	/**
	 * Shared spec with first argument 15, returned by both selectors for their fallback cases; the
	 * 45 and 150 specs are instead built anew on each call.
	 */
	private static final p0_2 DEFAULT_SPEC = new p0_2(15, 0, E_2.e(), 2, null);

	public static final v.z_2 rememberRipple(boolean bounded, float radius, long color, Composer composer, int changed, int defaults) {
		// Each set bit in defaults replaces one argument: 1 for bounded, 2 for radius, 4 for
		// color, so defaults 5 resets bounded and color and keeps the passed radius.
		if ((defaults & 1) != 0) {
			bounded = true;
		}
		if ((defaults & 2) != 0) {
			radius = h1.h_2.e.c();
		}
		if ((defaults & 4) != 0) {
			color = r0_2.b.h();
		}
		if (ComposerKt.M()) {
			ComposerKt.U(1635163520, changed, -1, "androidx.compose.material.ripple.rememberRipple (Ripple.kt:144)");
		}
		State colorState = SnapshotStateKt.o(r0_2.k(color), composer, (changed >> 6) & 14);
		// Within changed & 14, a value of 4 forces a rebuild, 0 asks composer.d(bounded), and 2
		// skips both. radius follows the same rule in changed & 112, with values 32, 0 and 16.
		boolean invalid = ((((changed & 14) ^ 6) <= 4 || !composer.d(bounded)) && (changed & 6) != 4 ? false : true) | (((((changed & 112) ^ 48) <= 32 || !composer.h(radius)) && (changed & 48) != 32) ? false : true);
		Object cached = composer.g();
		if (invalid || cached == Composer.Companion.a()) {
			cached = new RippleInstance(bounded, radius, colorState, null);
			composer.L(cached);
		}
		RippleInstance rippleInstance = (RippleInstance) cached;
		if (ComposerKt.M()) {
			ComposerKt.T();
		}
		return rippleInstance;
	}

	public static final L0.j_2 rippleEffect(z.j_2 interactionSource, boolean bounded, float radius, x0_2 colorProvider, Function0 provider) {
		return RippleNodeFactory.create(interactionSource, bounded, radius, colorProvider, provider);
	}

	/**
	 * z.d_2 and z.b_2 get first argument 45. z.g_2 and any other type fall back to DEFAULT_SPEC.
	 */
	private static final u.i_2 pressedSpecFor(z.i_2 interaction) {
		if (interaction instanceof z.g_2) {
			return DEFAULT_SPEC;
		}
		if (interaction instanceof z.d_2) {
			return new p0_2(45, 0, E_2.e(), 2, null);
		}
		if (interaction instanceof z.b_2) {
			return new p0_2(45, 0, E_2.e(), 2, null);
		}
		return DEFAULT_SPEC;
	}

	public static final u.i_2 pressedSpec(z.i_2 interaction) {
		return pressedSpecFor(interaction);
	}

	/**
	 * Only z.b_2 gets its own spec, with first argument 150; every other type, including z.g_2 and
	 * z.d_2, gets DEFAULT_SPEC.
	 */
	private static final u.i_2 hoveredSpecFor(z.i_2 interaction) {
		if (interaction instanceof z.g_2) {
			return DEFAULT_SPEC;
		}
		if (interaction instanceof z.d_2) {
			return DEFAULT_SPEC;
		}
		if (interaction instanceof z.b_2) {
			return new p0_2(150, 0, E_2.e(), 2, null);
		}
		return DEFAULT_SPEC;
	}

	public static final u.i_2 hoveredSpec(z.i_2 interaction) {
		return hoveredSpecFor(interaction);
	}
}
