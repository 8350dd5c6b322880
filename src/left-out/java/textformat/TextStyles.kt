package textformat

import V0.D_2
import V0.d_2
import V0.e_2

object TextStyles {
    /**
     * A null text is styled as an empty string rather than rejected.
     */
    fun styledText(
        text: String?,
        style: D_2,
    ): d_2 = e_2.b(text.orEmpty(), style)
}
