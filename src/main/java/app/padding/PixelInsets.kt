package app.padding

/** Insets on the four sides, in pixels. */
interface PixelInsets

class PixelInsetsValues(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
) : PixelInsets
