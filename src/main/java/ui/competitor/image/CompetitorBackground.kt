package ui.competitor.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

/** A veil over a cell in its own colour, fading in from the left, while the cell is busy. */
@Composable
fun CompetitorBackground(modifier: Modifier = Modifier, gradientColor: androidx.compose.ui.graphics.Color) {
    Box(modifier.background(Brush.horizontalGradient(listOf(gradientColor.copy(alpha = 0.4f), gradientColor.copy(alpha = 0.9f)))))
}
