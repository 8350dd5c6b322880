package app.compose

import app.theme3.Indents
import layout.d0_2
import layout.j_2
import layout.u_2
import layout.z_2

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
        scope: u_2,
        labelVisible: Boolean,
        labelRef: j_2,
        leadingIconRef: j_2,
        inputRef: j_2,
        trailingIconRef: j_2,
        labelGap: Float,
    ) = with(scope) {

        // The label is only linked while the flag is off: it sits above the input,
        // from the input's start to the parent's end:

        c(labelRef) {
            // Label links and both labelGap values apply only when labelVisible is false;
            // otherwise labelRef gets no links from this block.
            if (!labelVisible) {
                f().b(d().f())
                a().b(inputRef.f())
                e().b(inputRef.e())
                c().b(d().d())
                l(z_2.a.a())

                i(labelGap)
                j(labelGap)
            }
        }

        // Position leading icon always the same way at the start:
        c(leadingIconRef) {
            f().b(d().f(), indents.iconTopMargin())
            e().b(d().e())
        }

        // Position the input differently based on state:
        c(inputRef) {
            if (labelVisible) {
                // Span the full height between the icons:

                f().b(d().f())

                a().b(d().c())

                // The input field should start directly after the leading icon:
                e().b(leadingIconRef.d())
                c().b(trailingIconRef.e())
            } else {
                // Position the field directly below the label:

                f().b(labelRef.c())

                a().b(d().c())

                // The starts right where leading icon ends:
                e().b(leadingIconRef.d())

                // Make sure the field spreads over the space of the trailing icon:
                c().b(d().d())
            }
            // These two calls run in both branches, after the branch-specific links.
            l(z_2.a.a())
            k(d0_2.b.b())
        }

        // Uses the same iconTopMargin as the leading icon, so both icons share one top offset.
        c(trailingIconRef) {
            f().b(d().f(), indents.iconTopMargin())
            c().b(d().d())
        }
    }
}
