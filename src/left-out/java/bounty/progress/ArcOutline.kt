package bounty.progress

import h1.d_2
import h1.t_2
import app.geometry.h_2
import t0.P0_2
import t0.T0_2
import t0.W_2
import t0.h1_2

internal class ArcOutline : h1_2 {

    private fun buildArcPath(size: Long): T0_2 {
        // The size is packed: width in the upper 32 bits, height in the lower 32 bits.
        val height = Float.fromBits((size and 0xffffffffL).toInt())
        // Width is read from the upper 32 bits, matching the packing described above.
        val width = Float.fromBits((size shr 32).toInt())
        return W_2.a().apply {
            reset()
            // Half the height; for example, a height of 40 gives a radius of 20. Each end sweeps
            // 180° inside a height-by-height square.
            val arcRadius = height.div(2f)
            h(
                h_2(
                    left = -arcRadius,
                    top = 0f,
                    right = arcRadius,
                    bottom = height
                ),
                270f,
                180f,
                false
            )

            v(width - arcRadius.times(2f), height)

            // The right end's bounds run from width - 2r to width. For example, a width of 200 and
            // a height of 40 gives 160..200.
            h(
                h_2(
                    left = width - arcRadius.times(2f),
                    top = 0f,
                    right = width,
                    bottom = height
                ),
                90f,
                -180f,
                false
            )
            close()
        }
    }

    override fun createOutline_Pq9zytI(size: Long, layoutDirection: t_2, density: d_2): P0_2 {
        return P0_2.a_2(buildArcPath(size))
    }
}
