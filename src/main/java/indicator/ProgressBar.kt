package indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import bounty.progress.ProgressBarEntity
import bounty.progress.ProgressValue

/**
 * The progress bar of a [ProgressValue]: its min and max labels at the ends (a full bar shows its
 * max text at the end), tagged [tag].
 */
@Composable
fun ProgressBar(modifier: Modifier, progress: ProgressValue, tag: String) {
    val entity = when (progress) {
        is ProgressValue.Max -> ProgressBarEntity(leadingText = "", trailingText = progress.max, progress = progress.value)
        is ProgressValue.MinMax -> ProgressBarEntity(leadingText = progress.min, trailingText = progress.max, progress = progress.value)
    }
    bounty.progress.ProgressBar(data = entity, modifier = modifier, tag = tag)
}
