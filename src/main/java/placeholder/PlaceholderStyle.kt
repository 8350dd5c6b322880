package placeholder

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The look of a loading placeholder row: its height and the gap above it. */
data class PlaceholderStyle(val height: Dp, val spacing: Dp) {
    companion object {
        /** The height of a form field. */
        fun default() = PlaceholderStyle(height = 56.dp, spacing = 16.dp)
    }
}
