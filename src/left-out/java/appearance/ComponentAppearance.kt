package appearance

import bounty.button.ButtonEntity
import t0.r0_2
import t0.b1_2
import t0.h1_2
import V0.X_2

sealed class ComponentAppearance {

    data class Button(
        val buttonEntity: ButtonEntity,
        val onClick: () -> Unit?
    ) : ComponentAppearance()

    /**
     * iconShape defaults to b1_2.a() and onClick to null, so TextIcon can omit both.
     */
    data class TextIcon(
        val text: String,
        val icon: Int,
        val iconTint: r0_2,
        val iconShape: h1_2 = b1_2.a(),
        val textStyle: X_2,
        val textColor: r0_2,
        val onClick: (() -> Unit)? = null
    ) : ComponentAppearance()

}
