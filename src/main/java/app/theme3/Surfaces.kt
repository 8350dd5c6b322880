package app.theme3

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Surface elevations: a panel on the screen ([primary]) and a card inside it ([secondary]). */
object Surfaces {
    fun primary(): Dp = 2.dp

    fun secondary(): Dp = 0.dp
}
