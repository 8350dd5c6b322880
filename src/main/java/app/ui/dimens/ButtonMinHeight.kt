package app.ui.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The least height of a full-width button in a list. */
val ButtonMinHeight: Dp = 48.dp
