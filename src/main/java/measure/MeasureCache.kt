/*
 * Memoizes a Compose measure block, returning the previous MeasureResult while both the
 * constraints and the density match the last call, and re-running the block otherwise.
 */
package measure

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.layout.MeasureResult

/**
 * Measure cache
 * Keeps the last measure result until the constraints or the density change.
 */
private class MeasureCache(private val measureBlock: (Density, Constraints) -> MeasureResult) : Measurer {
    private var cachedResult: MeasureResult? = null
    private var cachedConstraints: Constraints = Constraints()
    private var density: Float = 0f

    override fun measure(measureScope: Density, constraints: Constraints): MeasureResult = when {
        // Only the density scale is compared, so a change in fontScale alone still returns the
        // cached result.
        cachedResult != null && cachedConstraints == constraints && density == measureScope.density -> cachedResult!!
        else -> {
            cachedConstraints = constraints
            density = measureScope.density
            measureBlock(measureScope, constraints).also { cachedResult = it }
        }
    }
}
