/*
 * Holds fixed sizing, spacing and text settings for a button, computed once in the static
 * initializer and read through getters on the single INSTANCE. Sizes are converted through h_2.n
 * and text measures through w_2.f or w_2.e before storage. textStyle combines the stored font
 * size, weight, letter spacing, alignment and line height with a color from the caller to build a
 * new X_2, and leaves every other argument null or zero.
 */
package ui.compose2;

import V0.X_2;
import Z0.p_2;
import g1.j_2;
import h1.h_2;
import h1.w_2;
import m0.e_2;

public final class ButtonDefaults {
    public static final ButtonDefaults INSTANCE = new ButtonDefaults();

    /**
     * Every field here is assigned in the static block at the end, which runs before any getter
     * can be reached, so no getter sees an unset value.
     */
    private static final float minWidth;
    private static final float maxWidth;
    private static final float minHeight;
    private static final float elevation;
    private static final float cornerRadius;
    private static final e_2.c_2 alignment;
    private static final int textAlign;
    private static final float horizontalPadding;
    private static final float verticalPadding;
    private static final float iconSize;
    private static final long fontSize;
    private static final p_2 fontWeight;
    private static final long lineHeight;
    private static final long letterSpacing;

    private ButtonDefaults() {
    }

    public final float getMaxWidth() {
        return maxWidth;
    }

    public final float getMinWidth() {
        return minWidth;
    }

    public final float getCornerRadius() {
        return cornerRadius;
    }

    public final float getHorizontalPadding() {
        return horizontalPadding;
    }

    public final float getIconSize() {
        return iconSize;
    }

    public final e_2.c_2 getAlignment() {
        return alignment;
    }

    public final float getMinHeight() {
        return minHeight;
    }

    public final float getElevation() {
        return elevation;
    }

    public final float getVerticalPadding() {
        return verticalPadding;
    }

    /**
     * Each call builds a fresh X_2 in which only the color varies. The arguments are positional,
     * so moving any of them shifts it into a different parameter of the constructor.
     */
    public final X_2 textStyle(long color) {
        return new X_2(
                color,
                fontSize,
                fontWeight,
                null,
                null,
                null,
                null,
                letterSpacing,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                textAlign,
                0,
                lineHeight,
                null,
                null,
                null,
                0,
                0,
                null,
                16613240,
                null);
    }

    static {
        // The raw numbers are stored only after conversion by h_2.n, so getMinWidth returns the
        // converted form of 112, not 112 itself.
        minWidth = h_2.n(112);
        maxWidth = h_2.n(280);
        minHeight = h_2.n(48);
        elevation = h_2.n(3);
        cornerRadius = h_2.n(4);
        alignment = e_2.a.i();
        textAlign = j_2.b.f();
        horizontalPadding = h_2.n(12);
        verticalPadding = h_2.n(8);
        iconSize = h_2.n(24);
        // fontSize and lineHeight go through w_2.f from whole numbers, while letterSpacing is the
        // only one built with w_2.e, from the fractional 0.1f.
        fontSize = w_2.f(14);
        fontWeight = p_2.e.d();
        lineHeight = w_2.f(20);
        letterSpacing = w_2.e(0.1f);
    }
}
