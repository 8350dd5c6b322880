package app.compose

import app.theme3.Indents
import androidx.constraintlayout.compose.Visibility
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.geometry.Offset

/**
 * Links the label, icon and input references inside the given constraint scope.
 */
internal class FilledFieldConstraints(
    private val indents: Indents,
) : ChipRenderer {

    override fun render(
        scope: ConstraintSetScope,
        hiddenLabel: Boolean,
        labelRef: ConstrainedLayoutReference,
        leadingIconRef: ConstrainedLayoutReference,
        inputRef: ConstrainedLayoutReference,
        trailingIconRef: ConstrainedLayoutReference,
        borderBackgroundWidth: Float,
    ): Unit = with(scope) {

        // The label is only linked while the flag is off,
        // spanning the full height between the icons:

        if (!hiddenLabel) {
            // When hiddenLabel is true, labelRef gets no links and borderBackgroundWidth is not
            // used at all.
            constrain(labelRef) {
                top.linkTo(parent.top)

                start.linkTo(
                    leadingIconRef.end,
                )

                bottom.linkTo(parent.bottom)

                end.linkTo(
                    trailingIconRef.start,
                )

                width = Dimension.fillToConstraints

                // Horizontal component of the packed value (upper 32 bits):
                horizontalBias = Offset.Zero.x

                scaleX = borderBackgroundWidth
                scaleY = borderBackgroundWidth
            }
        }

        // Position leading icon always the same way at the start:
        constrain(leadingIconRef) {
            top.linkTo(parent.top, indents.iconTopMargin())
            start.linkTo(parent.start)
            // This link to labelRef is made whether or not the label block above ran.
            end.linkTo(labelRef.start)
        }

        // Position the input differently based on state:
        constrain(inputRef) {
            // The visible-label branch links three sides and uses k(d0_2.b.a()); the hidden branch
            // also links to the trailing icon, calls l and uses k(d0_2.b.b()).
            if (!hiddenLabel) {
                // Position the field directly below the label:

                top.linkTo(labelRef.bottom)

                bottom.linkTo(parent.bottom)

                // The starts right where leading icon ends:
                start.linkTo(leadingIconRef.end)

                visibility = Visibility.Gone
            } else {
                top.linkTo(parent.top)

                bottom.linkTo(parent.bottom)

                // The input field should start directly after the leading icon:
                start.linkTo(leadingIconRef.end)
                end.linkTo(trailingIconRef.start)

                width = Dimension.fillToConstraints

                visibility = Visibility.Visible
            }
        }

        constrain(trailingIconRef) {
            top.linkTo(parent.top, indents.iconTopMargin())
            end.linkTo(parent.end)
            // Like the leading icon, linked to labelRef regardless of hiddenLabel.
            start.linkTo(labelRef.end)
        }
    }
}
