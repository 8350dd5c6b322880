/*
 * Builds the default input field's ConstraintSet for a given FieldState by choosing one of two
 * ChipRenderer objects and passing it a label scale. When the field is not filled but isVisible,
 * unfocusedAndEmptyConstraintProvider lays out the slots with the label enlarged. In every other
 * case commonConstraintProvider lays them out at scale 1. Both renderers also receive the focus
 * flag.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import app.theme3.Indents
import fieldstate.FieldState

class DefaultInputFieldConstraintSetProvider(
    indents: Indents,
    private val labelEmptyTextSize: Float,
    private val labelPopulatedTextSize: Float,
    private val commonConstraintProvider: ChipRenderer = OutlinedFieldConstraints(
        indents
    ),
    private val unfocusedAndEmptyConstraintProvider: ChipRenderer = FilledFieldConstraints(
        indents
    ),
) : ComposableFactory {

    /**
     * Returns labelEmptyTextSize / labelPopulatedTextSize only when the field is visible and not
     * filled; for example, 16f and 12f give about 1.33. Every other state gives 1.
     */
    private fun labelScale(phase: FieldState): Float {
        return when {
            phase.isFilled -> 1.toFloat()
            phase.isVisible -> labelEmptyTextSize / labelPopulatedTextSize.toFloat()
            else -> 1.toFloat()
        }
    }

    @Composable
    override fun create(phase: FieldState): ConstraintSet {
        return ConstraintSet { applyConstraints(phase) }
    }

    private fun ConstraintSetScope.applyConstraints(phase: FieldState) {
        val scope = this
        val label = createRefFor("label")
        val leadingIcon = createRefFor("leadingIcon")
        val input = createRefFor("input")
        val trailingIcon = createRefFor("trailingIcon")
        // This test is the same as labelScale's middle branch, so the first renderer always gets
        // the size ratio and the second always gets 1.
        if (!phase.isFilled && phase.isVisible) {
            unfocusedAndEmptyConstraintProvider.render(scope, phase.isFocused, label, leadingIcon, input, trailingIcon, labelScale(phase))
        } else {
            commonConstraintProvider.render(scope, phase.isFocused, label, leadingIcon, input, trailingIcon, labelScale(phase))
        }
    }
}
