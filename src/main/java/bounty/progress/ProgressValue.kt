/*
 * Max pins the fraction at full with one label; MinMax carries two labels and its own fraction.
 */
package bounty.progress

sealed interface ProgressValue {
    val value: Float

    data class Max(val max: String) : ProgressValue {
        override val value: Float = 1f
    }

    data class MinMax(
        val min: String,
        val max: String,
        override val value: Float
    ) : ProgressValue
}
