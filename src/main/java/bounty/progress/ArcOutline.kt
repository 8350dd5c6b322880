/*
 * Builds a shape outline with a half-circle notch cut into its left edge and a half-circle cap on
 * its right, each with a radius of half the height, rebuilt from the size on every createOutline
 * call.
 */
package bounty.progress

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape

internal class ArcOutline : Shape {

    private fun buildArcPath(size: Size): Path {
        // The size is packed: width in the upper 32 bits, height in the lower 32 bits.
        val height = size.height
        val width = size.width
        return Path().apply {
            reset()
            val arcRadius = height.div(2f)
            arcTo(
                Rect(
                    left = -arcRadius,
                    top = 0f,
                    right = arcRadius,
                    bottom = height
                ),
                270f,
                180f,
                false
            )

            // With height 20 and width 100 (radius 10), the notch runs from (0,0) through (10,10)
            // to (0,20); this line reaches (80,20), and arcTo extends it to (90,20) before the cap
            // passes (100,10) and ends at (90,0).
            lineTo(width - arcRadius.times(2f), height)

            arcTo(
                Rect(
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

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Generic(buildArcPath(size))

    }
}
