/*
 * Draws the leading image of a list cell. When an ImageSource is given it is drawn through
 * ImageBounty; otherwise a drawable resource, tinted in place, is loaded through a Coil
 * ImageRequest. ListCellLeadingImage records per-argument flags in a dirty bit set and fills
 * left-out arguments from AppTheme. It then registers ListCellLeadingImagePreview as the callback
 * that runs it again with the resolved values.
 */
package app.bounty.listcell;

import J0.h_2;

import app.image.ImageBountyKt;
import app.image.ImageSource;
import app.theme3.AppTheme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.compose.foundation.layout.r_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.L0_2;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import coil.compose.SingletonAsyncImageKt;
import coil.request.ImageRequest;

import kotlin.Unit;

import t0.t0_2;

public abstract class ListCellLeadingImageKt {
    /**
     * Bits of defaults mark arguments the caller left out: 1 imageSource, 2 contentScale, 4
     * iconRes, 8 tint. In changed and dirty each argument owns a three-bit group (0xE, 0x70,
     * 0x380, 0x1C00). The higher flag of a group (4, 32, 256, 2048) is set when the composer check
     * on that argument returns true. The lower flag (2, 16, 128, 1024) is set when the check
     * returns false or the argument was left out.
     */
    public static final void ListCellLeadingImage(ImageSource imageSource, h_2 contentScale, int iconRes, long tint, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.p(-87406782);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.U(imageSource) ? 4 : 2) | changed;
        }
        int contentScaleDefault = defaults & 2;
        h_2 scale;
        if (contentScaleDefault != 0) {
            dirty |= 0x30;
            scale = contentScale;
        } else if ((changed & 0x30) == 0) {
            scale = contentScale;
            dirty |= restartComposer.U(contentScale) ? 32 : 16;
        } else {
            scale = contentScale;
        }
        if ((changed & 0x180) == 0) {
            int iconResFlags;
            if ((defaults & 4) == 0 && restartComposer.i(iconRes)) {
                iconResFlags = 256;
            } else {
                iconResFlags = 128;
            }
            dirty |= iconResFlags;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= (defaults & 8) == 0 && restartComposer.j(tint) ? 2048 : 1024;
        }
        // Matches only when bit 0 is clear and every lower flag is set. For example, changed=0 and
        // defaults=0 with all four checks false gives 2|16|128|1024 = 1170 = 0x492. A left-out
        // imageSource or contentScale also sets its lower flag, through 6 and 0x30. Only when
        // restartComposer.s() also returns true does restartComposer.A() run instead of drawing.
        if ((dirty & 0x493) == 1170 && restartComposer.s()) {
            restartComposer.A();
        } else {
            restartComposer.o();
            // On this path, left-out arguments keep the values they arrived with, because the
            // restart callback passes back the already resolved scale, icon and tint; only their
            // dirty groups are zeroed.
            if ((changed & 1) != 0 && !restartComposer.H()) {
                restartComposer.A();
                if ((defaults & 4) != 0) {
                    dirty &= ~0x380;
                }
                dirty = (defaults & 8) != 0 ? dirty & ~0x1c00 : dirty;
            } else {
                // Fill in defaulted parameters from the theme
                if (contentScaleDefault != 0) {
                    scale = h_2.a.e();
                }
                // The placeholder icon and the icon tint are read from AppTheme through the
                // current composer, and the matching dirty group is zeroed afterwards.
                if ((defaults & 4) != 0) {
                    iconRes = AppTheme.INSTANCE.getIcons(restartComposer, AppTheme.$stable).getPlaceholder();
                    dirty &= ~0x380;
                }
                if ((defaults & 8) != 0) {
                    tint = AppTheme.INSTANCE.getColors(restartComposer, AppTheme.$stable).getIconTint();
                    dirty &= ~0x1c00;
                }
            }
            restartComposer.S();
            if (ComposerKt.M()) {
                ComposerKt.U(-87406782, dirty, -1, "pm.tech.bounty.components.list_cell.leading.ListCellLeadingImage (ListCellLeadingImage.kt:25)");
            }
            if (imageSource == null) {
                // No image source: show the tinted drawable resource instead
                restartComposer.V(-1184984354);
                Context context = (Context)restartComposer.B(AndroidCompositionLocals_androidKt.g());
                ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context);
                // Context.getDrawable throws Resources.NotFoundException for an unknown id; if it
                // returns null, the request is built with null data.
                Drawable drawable = context.getDrawable(iconRes);
                if (drawable != null) {
                    drawable.setTint(t0_2.k(tint));
                } else {
                    drawable = null;
                }
                ImageRequest request = requestBuilder.data(drawable).build();
                Modifier.a_2 companion = Modifier.a_7;
                AppTheme theme = AppTheme.INSTANCE;
                int stable = AppTheme.$stable;
                // The modifier chain is identical in both branches: vertical padding, then
                // horizontal padding, then r_2.r with the constant 40. dirty << 15 & 0x380000
                // moves contentScale's group (bits 4-6) to bits 19-21, the slot of scale as the
                // seventh argument. The 0x30 fills the group of the second, null, argument.
                SingletonAsyncImageKt.a(request, null,
                        r_2.r(androidx.compose.foundation.layout.o_2.k(androidx.compose.foundation.layout.o_2.k(companion,
                        0.0f, theme.getSpacing(restartComposer, stable).getVerticalPadding(), 1, null), theme.getSpacing(restartComposer, stable).getHorizontalPadding(), 0.0f, 2, null), h1.h_2.n(40)), null, null,
                        null, scale, 0.0f, null, 0, false, null, restartComposer, dirty << 15 & 0x380000 | 0x30, 0, 4024);
                restartComposer.K();
            } else {
                restartComposer.V(-1184415845);
                Modifier.a_2 companion = Modifier.a_7;
                AppTheme theme = AppTheme.INSTANCE;
                int stable = AppTheme.$stable;
                // dirty << 3 & 0x70 moves imageSource's group (bits 1-3) to bits 4-6, which lines
                // up with imageSource as ImageBounty's second argument.
                ImageBountyKt.ImageBounty(r_2.r(androidx.compose.foundation.layout.o_2.k(androidx.compose.foundation.layout.o_2.k(companion,
                        0.0f, theme.getSpacing(restartComposer, stable).getVerticalPadding(), 1, null), theme.getSpacing(restartComposer, stable).getHorizontalPadding(), 0.0f, 2, null), h1.h_2.n(40)), imageSource, null,
                        null, null, 0, null, false, restartComposer, dirty << 3 & 0x70, 252);
                restartComposer.K();
            }
            if (ComposerKt.M()) {
                ComposerKt.T();
            }
        }
        // When restartComposer.w() yields a scope, a callback is registered that passes the
        // resolved values together with the original changed and defaults.
        ScopeUpdateScope scope = restartComposer.w();
        if (scope != null) {
            // These copies are needed because scale, iconRes and tint are reassigned above, and a
            // Java lambda may capture only effectively final locals.
            h_2 finalScale = scale;
            int finalIconRes = iconRes;
            long finalTint = tint;
            scope.a((nextComposer, nextChanged) -> ListCellLeadingImagePreview(imageSource, finalScale, finalIconRes, finalTint, changed, defaults, nextComposer, (int)nextChanged));
        }
    }

    /**
     * Calls ListCellLeadingImage again with bit 0 of changed set before the L0_2.a call, so the
     * skip test there cannot match and the defaults stay as passed. The force value is not
     * forwarded.
     */
    private static final Unit ListCellLeadingImagePreview(ImageSource imageSource, h_2 contentScale, int iconRes, long tint, int changed, int defaults, Composer composer, int force) {
        ListCellLeadingImageKt.ListCellLeadingImage(imageSource, contentScale, iconRes, tint, composer, L0_2.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
