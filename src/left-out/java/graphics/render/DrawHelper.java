/*
 * Forwards drawing and outline setup to a RenderLayer. draw passes two values read from the
 * scope's d1() to canvas.draw. applyOutline chooses an outline by the painter's subtype: a
 * rectangle from b()'s bounds, a path from b(), or, for the third subtype, a path when c() is
 * non-null and a rounded rectangle otherwise. Each packed long puts one float's raw bits in the
 * upper 32 bits and another's in the lower 32.
 */
package graphics.render;

import app.geometry.j_2;
import app.geometry.l_2;
import t0.P0_2;

public abstract class DrawHelper {
    public static final void draw(v0.f_2 scope, RenderLayer canvas) {
        canvas.draw(scope.d1().i(), scope.d1().g());
    }

    public static final void applyOutline(RenderLayer canvas, P0_2 painter) {
        if (painter instanceof P0_2.b_2) {
            P0_2.b_2 rectPainter = (P0_2.b_2) painter;
            float left = rectPainter.b().i();
            float top = rectPainter.b().l();
            // Masking top with 0xFFFFFFFFL stops a negative float's sign extension from
            // overwriting left's bits; for example left 1f and top 0f pack to 0x3F80000000000000.
            long offset = s0.f_2.e(((long) Float.floatToRawIntBits(left) << 32) | ((long) Float.floatToRawIntBits(top) & 0xFFFFFFFFL));

            // j() minus i() and e() minus l() give width and height, so the size is measured from
            // the offset rather than being a second corner.
            float width = rectPainter.b().j() - rectPainter.b().i();
            float height = rectPainter.b().e() - rectPainter.b().l();
            long size = l_2.d(((long) Float.floatToRawIntBits(width) << 32) | ((long) Float.floatToRawIntBits(height) & 0xFFFFFFFFL));
            canvas.setRectOutline(offset, size);
            return;
        }

        if (painter instanceof P0_2.a_2) {
            P0_2.a_2 imagePainter = (P0_2.a_2) painter;
            canvas.setPathOutline(imagePainter.b());
            return;
        }

        // A painter of none of the three subtypes falls through every branch and leaves the
        // outline untouched.
        if (painter instanceof P0_2.c_2) {
            P0_2.c_2 gradientPainter = (P0_2.c_2) painter;
            // A non-null c() wins, and the rounded-rectangle branch below runs only when it is
            // null.
            if (gradientPainter.c() != null) {
                canvas.setPathOutline(gradientPainter.c());
                return;
            }

            j_2 round = gradientPainter.b();

            float left2 = round.e();
            float top2 = round.g();
            long topLeft = s0.f_2.e(((long) Float.floatToRawIntBits(left2) << 32) | ((long) Float.floatToRawIntBits(top2) & 0xFFFFFFFFL));

            float right = round.j();
            float bottom = round.d();
            long size = l_2.d(((long) Float.floatToRawIntBits(right - left2) << 32) | ((long) Float.floatToRawIntBits(bottom - top2) & 0xFFFFFFFFL));

            // The corner radius is stored in the upper 32 bits.
            long radiusRaw = round.b();
            float radius = Float.intBitsToFloat((int) (radiusRaw >> 32));

            // Only one radius reaches setRoundRectOutline, so whatever sits in the lower 32 bits
            // of b() is dropped.
            canvas.setRoundRectOutline(topLeft, size, radius);
        }
    }
}
