package app.theme3

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/**
 * Gives this style [fontFamily] unless it names a family of its own.
 */
fun TextStyle.applyFontFamily(fontFamily: FontFamily): TextStyle =
    if (this.fontFamily != null) this else copy(fontFamily = fontFamily)
