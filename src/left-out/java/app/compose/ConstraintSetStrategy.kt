/*
 * Decides how an input field's label, leadingIcon, input and trailingIcon slots are placed in a
 * ConstraintLayout by handing callers a ComposableFactory that turns a FieldState into a
 * ConstraintSet. AlwaysVisibleInputField builds one fixed layout whatever state it is given, with
 * the label stacked above the input and the icons pinned to the top corners. Default passes the
 * work to DefaultInputFieldConstraintSetProvider, whose layout changes with the state. Callers
 * read constraintSet and then call create from a composable context.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import app.theme3.Indents
import fieldstate.FieldState

sealed class ConstraintSetStrategy {

    abstract val constraintSet: ComposableFactory

    data class AlwaysVisibleInputField(val indents: Indents) : ConstraintSetStrategy() {
        /**
         * The factory object is built once per instance, so each read of constraintSet returns the
         * same object.
         */
        private val constraintSetProvider = object : ComposableFactory {
            @Composable
            override fun create(phase: FieldState): ConstraintSet {
                // The phase argument is not read here, so focus, fill or visibility changes never
                // alter this layout.
                return ConstraintSet { applyConstraints() }
            }
        }

        override val constraintSet: ComposableFactory
            get() = constraintSetProvider

        private fun ConstraintSetScope.applyConstraints() {
            // These ids must match the layoutId given to the composables in the layout, or those
            // children get no constraints.
            val label = createRefFor("label")
            val leadingIcon = createRefFor("leadingIcon")
            val input = createRefFor("input")
            val trailingIcon = createRefFor("trailingIcon")
            // Label and input link to each other (label bottom to input top, input top to label
            // bottom), which makes them a vertical chain between parent top and parent bottom.
            constrain(label) { constrainLabel(input, this) }
            constrain(leadingIcon) { constrainLeadingIcon(this) }
            constrain(input) { constrainInput(label, leadingIcon, this) }
            constrain(trailingIcon) { constrainTrailingIcon(this) }
        }

        private fun constrainLabel(input: ConstrainedLayoutReference, constrain: ConstrainScope) {
            constrain.top.linkTo(constrain.parent.top)
            constrain.bottom.linkTo(input.top)
            // Starting at the input's start rather than the parent's keeps the label to the right
            // of the leading icon, in line with the text.
            constrain.start.linkTo(input.start)
            constrain.end.linkTo(constrain.parent.end)
            // With fillToConstraints the label's width spans from the input's start to the
            // parent's end.
            constrain.width = Dimension.fillToConstraints
        }

        private fun constrainLeadingIcon(constrain: ConstrainScope) {
            // Only the top is linked, so the icon sits iconTopIndent below the parent's top
            // instead of being centred vertically.
            constrain.top.linkTo(constrain.parent.top, indents.iconTopIndent)
            constrain.start.linkTo(constrain.parent.start)
        }

        private fun constrainInput(
            label: ConstrainedLayoutReference,
            leadingIcon: ConstrainedLayoutReference,
            constrain: ConstrainScope,
        ) {
            constrain.top.linkTo(label.bottom)
            constrain.bottom.linkTo(constrain.parent.bottom)
            // The input starts where the leading icon ends and stretches to the parent's end.
            constrain.start.linkTo(leadingIcon.end)
            constrain.end.linkTo(constrain.parent.end)
            constrain.width = Dimension.fillToConstraints
            constrain.visibility = Visibility.Visible
        }

        private fun constrainTrailingIcon(constrain: ConstrainScope) {
            constrain.top.linkTo(constrain.parent.top, indents.iconTopIndent)
            constrain.end.linkTo(constrain.parent.end)
        }
    }

    data class Default(
        val indents: Indents,
        val labelEmptyTextSize: Float,
        val labelPopulatedTextSize: Float
    ) : ConstraintSetStrategy() {
        /**
         * Built once per Default instance, so the same provider is returned on every read.
         */
        private val provider = DefaultInputFieldConstraintSetProvider(
            indents = indents,
            labelEmptyTextSize = labelEmptyTextSize,
            labelPopulatedTextSize = labelPopulatedTextSize
        )

        /**
         * Narrowing the overridden type lets callers of Default get the concrete provider without
         * a cast.
         */
        override val constraintSet: DefaultInputFieldConstraintSetProvider
            get() = provider
    }
}
