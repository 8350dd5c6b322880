/*
 * Carries the text, line limit, style and color for a title, as either a single title or a title
 * paired with a subtitle.
 */
package appearance

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color

sealed class TitleAppearance {

    data class Default(
        val title: String,
        val titleMaxLines: Int,
        val titleStyle: TextStyle,
        val titleColor: Color
    ) : TitleAppearance() {
        /** The same values under the names the list cell reads them by. */
        val maxLines: Int get() = titleMaxLines
        val style: TextStyle get() = titleStyle
        val color: Color get() = titleColor
    }

    /**
     * The title and subtitle each get their own max lines, style and color, so each line is
     * limited and styled on its own.
     */
    data class DoubleMultiline(
        val title: String,
        val subTitle: String,
        val titleMaxLines: Int,
        val titleStyle: TextStyle,
        val titleColor: Color,
        val subTitleMaxLines: Int,
        val subTitleStyle: TextStyle,
        val subTitleColor: Color
    ) : TitleAppearance()
}
