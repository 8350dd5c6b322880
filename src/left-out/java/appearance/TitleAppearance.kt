package appearance

import V0.X_2
import t0.r0_2

sealed class TitleAppearance {

    data class Default(
        val title: String,
        val titleMaxLines: Int,
        val titleStyle: X_2,
        val titleColor: r0_2
    ) : TitleAppearance()

    /**
     * DoubleMultiline sets line limit, style and color separately for the title and the subtitle.
     */
    data class DoubleMultiline(
        val title: String,
        val subTitle: String,
        val titleMaxLines: Int,
        val titleStyle: X_2,
        val titleColor: r0_2,
        val subTitleMaxLines: Int,
        val subTitleStyle: X_2,
        val subTitleColor: r0_2
    ) : TitleAppearance()
}
