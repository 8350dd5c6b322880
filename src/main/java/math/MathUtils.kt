package math

/**
 * Angle helpers for the spinners.
 */
object MathUtils {

    /**
     * An animated angle in degrees as a rotation within one turn.
     */
    fun toRotation(degrees: Float): Float = degrees % 360f
}
