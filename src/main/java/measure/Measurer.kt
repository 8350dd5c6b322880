package measure

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

/**
 * Measures content under the given constraints and density.
 */
internal interface Measurer {
    fun measure(measureScope: Density, constraints: Constraints): MeasureResult
}
