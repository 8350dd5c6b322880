package ui.loading

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import qab.QabLoading

/** The placeholder of a quick-access button while its row loads, [QabLoading]. */
@Composable
fun qabLoading(modifier: Modifier) = QabLoading(modifier)
