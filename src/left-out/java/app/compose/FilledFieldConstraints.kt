package app.compose

import app.theme3.Indents
import layout.d0_2
import layout.j_2
import layout.u_2
import layout.z_2
import app.geometry.f_2

/**
 * Links the label, icon and input references inside the given constraint scope.
 */
internal class FilledFieldConstraints(
    private val indents: Indents,
) : ChipRenderer {

    override fun render(
        scope: u_2,
        hiddenLabel: Boolean,
        labelRef: j_2,
        leadingIconRef: j_2,
        inputRef: j_2,
        trailingIconRef: j_2,
        borderBackgroundWidth: Float,
    ) = with(scope) {

        // The label is only linked while the flag is off,
        // spanning the full height between the icons:

        if (!hiddenLabel) {
            // When hiddenLabel is true, labelRef gets no links and borderBackgroundWidth is not
            // used at all.
            c(labelRef) {
                f().b(d().f())

                e().b(
                    leadingIconRef.d(),
                )

                a().b(d().c())

                c().b(
                    trailingIconRef.e(),
                )

                l(z_2.a.a())

                // Horizontal component of the packed value (upper 32 bits):
                h(Float.fromBits((f_2.b.c() shr 32).toInt()))

                i(borderBackgroundWidth)
                j(borderBackgroundWidth)
            }
        }

        // Position leading icon always the same way at the start:
        c(leadingIconRef) {
            f().b(d().f(), indents.iconTopMargin())
            e().b(d().e())
            // This link to labelRef is made whether or not the label block above ran.
            c().b(labelRef.e())
        }

        // Position the input differently based on state:
        c(inputRef) {
            // The visible-label branch links three sides and uses k(d0_2.b.a()); the hidden branch
            // also links to the trailing icon, calls l and uses k(d0_2.b.b()).
            if (!hiddenLabel) {
                // Position the field directly below the label:

                f().b(labelRef.c())

                a().b(d().c())

                // The starts right where leading icon ends:
                e().b(leadingIconRef.d())

                k(d0_2.b.a())
            } else {
                f().b(d().f())

                a().b(d().c())

                // The input field should start directly after the leading icon:
                e().b(leadingIconRef.d())
                c().b(trailingIconRef.e())

                l(z_2.a.a())

                k(d0_2.b.b())
            }
        }

        c(trailingIconRef) {
            f().b(d().f(), indents.iconTopMargin())
            c().b(d().d())
            // Like the leading icon, linked to labelRef regardless of hiddenLabel.
            e().b(labelRef.d())
        }
    }
}
