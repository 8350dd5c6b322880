/*
 * Two composable dividers, one horizontal and one vertical, follow the Compose composable calling
 * convention. Each takes the Composer, a changed-flags int i and a defaults mask i2, and gathers
 * per-parameter flags in i3. Each either calls A() instead of drawing or fills omitted arguments
 * with defaults and draws. Both paths then register a lambda that calls the same function again.
 * The color defaults to a theme color and the thickness to a fixed 0.5 value.
 */
package app.bounty.error;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.d_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.L0_2;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import app.theme3.AppTheme;

import unit.Dp;

import material.Divider;

import kotlin.Unit;

public abstract class DividerBountyKt {

    /**
     * In i2, bit 1 means modifier omitted, 2 color omitted and 4 thickness omitted. The slots of i
     * and i3 are 6 for the modifier, 48 for the color and 384 for the thickness.
     */
    public static final void DividerBounty(Modifier modifier, long jColor, float fN, Composer composer, int i, int i2) {
        int i3 = i;
        Composer composerP = composer.p(1400624791);
        int i5 = i2 & 1;
        if (i5 != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = (composerP.U(modifier) ? 4 : 2) | i;
        }
        // The color slot gets 32 only when the color was passed (i2 bit 2 clear) and j reports it;
        // otherwise it gets 16, as a defaulted color does.
        if ((i & 48) == 0) {
            if ((i2 & 2) == 0 && composerP.j(jColor)) {
                i3 |= 32;
            } else {
                i3 |= 16;
            }
        }
        int i6 = i2 & 4;
        if (i6 != 0) {
            i3 |= 384;
        } else if ((i & 384) == 0) {
            i3 |= composerP.h(fN) ? 256 : 128;
        }
        Modifier modifier2;
        // 147 keeps the low slot values 2, 16 and 128 plus bit 1. For example, i=0 and i2=7 give
        // i3=6|16|384=406, and 406&147=146, so the skip test passes when s() is true.
        if ((i3 & 147) == 146 && composerP.s()) {
            composerP.A();
            modifier2 = modifier;
        } else {
            composerP.o();
            // With bit 1 of i set and H() false, the passed values are kept rather than
            // recomputed; the color slot is still cleared if the color was defaulted.
            if ((i & 1) != 0 && !composerP.H()) {
                composerP.A();
                if ((i2 & 2) != 0) {
                    // -113 is ~112, which clears bits 16, 32 and 64, so no flag survives in the
                    // color slot.
                    i3 &= -113;
                }
                modifier2 = modifier;
            } else {
                if (i5 != 0) {
                    modifier = Modifier.Companion;
                }
                if ((i2 & 2) != 0) {
                    jColor = AppTheme.INSTANCE.getLocalColors(composerP, AppTheme.$stable).K();
                    i3 &= -113;
                }
                if (i6 != 0) {
                    fN = Dp.n((float) 0.5);
                }
                modifier2 = modifier;
            }
            composerP.S();
            // ComposerKt.U and T are called as a pair, both guarded by M(), with the same key that
            // composer.p received.
            if (ComposerKt.M()) {
                ComposerKt.U(1400624791, i3, -1, "pm.tech.bounty.components.common.DividerBounty (DividerBounty.kt:21)");
            }
            // 1022 drops bit 1 and keeps bits 2 to 512, forwarding all three slots. The trailing 8
            // sets the fourth bit of Divider.a's defaults mask, the slot that receives 0.0f.
            Divider.a(modifier2, jColor, fN, 0.0f, composerP, i3 & 1022, 8);
            if (ComposerKt.M()) {
                ComposerKt.T();
            }
        }
        // The lambda is registered on both the skip and draw paths. It captures the resolved
        // modifier and color but the original i and i2, so i2 still marks which arguments were
        // omitted.
        ScopeUpdateScope scopeUpdateScopeW = composerP.w();
        if (scopeUpdateScopeW != null) {
            Modifier modifier3 = modifier2;
            long j = jColor;
            float fN2 = fN;
            scopeUpdateScopeW.a((composer2, i7) -> DividerBounty$lambda$0(modifier3, j, fN2, i, i2, composer2, i7));
        }
    }

    private static final Unit DividerBounty$lambda$0(Modifier modifier, long j, float f, int i, int i2, Composer composer, int i3) {
        // Re-enters DividerBounty with the captured values, with bit 1 added to i before L0_2.a
        // and i2 unchanged.
        DividerBounty(modifier, j, f, composer, L0_2.a(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Follows the same convention with two slots; there is no thickness argument, and the 0.5
     * width is fixed in the body.
     */
    public static final void VerticalDividerBounty(Modifier modifier, long jColor, Composer composer, int i, int i2) {
        int i3;
        int i4;
        Composer composerP = composer.p(-1483676075);
        int i5 = i2 & 1;
        if (i5 != 0) {
            i3 = i | 6;
        } else {
            int i6 = i & 6;
            i3 = i;
            if (i6 == 0) {
                if (composerP.U(modifier)) {
                    i4 = 4;
                } else {
                    i4 = 2;
                }
                i3 |= i4;
            }
        }
        if ((i & 48) == 0) {
            if ((i2 & 2) == 0 && composerP.j(jColor)) {
                i3 |= 32;
            } else {
                i3 |= 16;
            }
        }
        // 19 keeps slot bits 2 and 16 plus bit 1, and 18 means both slots hold their low value.
        // The body runs unless that holds and s() is true.
        if ((i3 & 19) != 18 || !composerP.s()) {
            composerP.o();
            if ((i & 1) != 0 && !composerP.H()) {
                composerP.A();
                if ((i2 & 2) != 0) {
                    i3 &= -113;
                }
            } else {
                if (i5 != 0) {
                    modifier = Modifier.Companion;
                }
                if ((i2 & 2) != 0) {
                    jColor = AppTheme.INSTANCE.getLocalColors(composerP, AppTheme.$stable).K();
                    i3 &= -113;
                }
            }
            composerP.S();
            if (ComposerKt.M()) {
                ComposerKt.U(-1483676075, i3, -1, "pm.tech.bounty.components.common.VerticalDividerBounty (DividerBounty.kt:33)");
            }
            // The modifier chain is SizeKt.d, then SizeKt.w with 0.5, then BackgroundKt.d with the
            // color. d_2.a receives flags 0 rather than bits taken from i3.
            d_2.a(BackgroundKt.d(SizeKt.w(SizeKt.d(modifier, 0.0f, 1, null), Dp.n((float) 0.5)), jColor, null, 2, null), composerP, 0);
            if (ComposerKt.M()) {
                ComposerKt.T();
            }
        } else {
            composerP.A();
        }
        Modifier modifier2 = modifier;
        ScopeUpdateScope scopeUpdateScopeW = composerP.w();
        if (scopeUpdateScopeW != null) {
            long j = jColor;
            scopeUpdateScopeW.a((composer2, i7) -> VerticalDividerBounty$lambda$1(modifier2, j, i, i2, composer2, i7));
        }
    }

    private static final Unit VerticalDividerBounty$lambda$1(Modifier modifier, long j, int i, int i2, Composer composer, int i3) {
        VerticalDividerBounty(modifier, j, composer, L0_2.a(i | 1), i2);
        return Unit.INSTANCE;
    }
}
