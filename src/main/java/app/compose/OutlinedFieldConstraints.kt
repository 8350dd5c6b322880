package app.compose

import app.theme3.Indents
import androidx.constraintlayout.compose.Visibility
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension

/**
 * Links the label, icon and input references inside the given constraint scope.
 */
internal class OutlinedFieldConstraints(
    private val indents: Indents,
) : ChipRenderer {

    /**
     * Labels, icons and input are linked differently depending on labelVisible; the two icons are
     * linked the same way in both cases.
     */
    override fun render(
        scope: ConstraintSetScope,
        labelVisible: Boolean,
        labelRef: ConstrainedLayoutReference,
        leadingIconRef: ConstrainedLayoutReference,
        inputRef: ConstrainedLayoutReference,
        trailingIconRef: ConstrainedLayoutReference,
        labelGap: Float,
    ): Unit = with(scope) {

        // The label is only linked while the flag is off: it sits above the input,
        // from the input's start to the parent's end:

        constrain(labelRef) {
            // Label links and both labelGap values apply only when labelVisible is false;
            // otherwise labelRef gets no links from this block.
            if (!labelVisible) {
                top.linkTo(parent.top)
                bottom.linkTo(inputRef.top)
                start.linkTo(inputRef.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints

                scaleX = labelGap
                scaleY = labelGap
            }
        }

        // Position leading icon always the same way at the start:
        constrain(leadingIconRef) {
            top.linkTo(parent.top, indents.iconTopMargin())
            start.linkTo(parent.start)
        }

        // Position the input differently based on state:
        constrain(inputRef) {
            if (labelVisible) {
                // Span the full height between the icons:

                top.linkTo(parent.top)

                bottom.linkTo(parent.bottom)

                // The input field should start directly after the leading icon:
                start.linkTo(leadingIconRef.end)
                end.linkTo(trailingIconRef.start)
            } else {
                // Position the field directly below the label:

                top.linkTo(labelRef.bottom)

                bottom.linkTo(parent.bottom)

                // The starts right where leading icon ends:
                start.linkTo(leadingIconRef.end)

                // Make sure the field spreads over the space of the trailing icon:
                end.linkTo(parent.end)
            }
            // These two calls run in both branches, after the branch-specific links.
            width = Dimension.fillToConstraints
            visibility = Visibility.Visible
        }

        // Uses the same iconTopMargin as the leading icon, so both icons share one top offset.
        constrain(trailingIconRef) {
            top.linkTo(parent.top, indents.iconTopMargin())
            end.linkTo(parent.end)
        }
    }
}
