/*
 * Holds the label texts and the progress fraction for ProgressBarComponent.
 */
package bounty.progress

data class ProgressBarEntity(
    val leadingText: String,
    val trailingText: String,
    val progress: Float,
)
