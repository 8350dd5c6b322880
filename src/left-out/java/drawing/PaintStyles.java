/*
 * Turns integer join and cap codes into Android Paint.Join and Paint.Cap values by testing each
 * code against helper constants in a fixed order.
 */
package drawing;

import android.graphics.Paint;

import graphics.CapHelper;
import graphics.JoinHelper;

public abstract class PaintStyles {
    public static final Paint.Join toJoin(int i) {
        if (JoinHelper.matches(i, JoinHelper.Companion.miter())) {
            return Paint.Join.MITER;
        }
        if (JoinHelper.matches(i, JoinHelper.Companion.round())) {
            return Paint.Join.ROUND;
        }
        // A code matching none of miter, round or bevel falls back to MITER.
        return JoinHelper.matches(i, JoinHelper.Companion.bevel()) ? Paint.Join.BEVEL : Paint.Join.MITER;
    }

    public static final Paint.Cap toCap(int i) {
        if (CapHelper.matches(i, CapHelper.Companion.butt())) {
            return Paint.Cap.BUTT;
        }
        if (CapHelper.matches(i, CapHelper.Companion.round())) {
            return Paint.Cap.ROUND;
        }
        // Unmatched codes fall back to BUTT, the same as a butt match.
        return CapHelper.matches(i, CapHelper.Companion.square()) ? Paint.Cap.SQUARE : Paint.Cap.BUTT;
    }
}
