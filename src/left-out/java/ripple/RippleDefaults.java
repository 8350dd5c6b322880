/*
 * computeRadius halves the s0 helper value built from size's two components and, when padded, adds
 * RippleRadius converted through density.Y0.
 */
package ripple;

public abstract class RippleDefaults {
	private static final float RippleRadius = h1.h_2.n(10);

	public static final float computeRadius(h1.d_2 density, boolean padded, long size) {
		float radius = s0.f_2.k(s0.g_2.a(s0.l_2.k(size), s0.l_2.i(size))) / 2.0f;
		return padded ? radius + density.Y0(RippleRadius) : radius;
	}
}
