package app.padding

/** Insets on the four sides, in pixels. */
interface PixelInsets {
    val left: Float
    val top: Float
    val right: Float
    val bottom: Float
}

data class PixelInsetsValues(
    override val left: Float,
    override val top: Float,
    override val right: Float,
    override val bottom: Float,
) : PixelInsets
