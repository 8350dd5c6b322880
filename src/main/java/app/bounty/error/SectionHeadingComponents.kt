package app.bounty.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The section heading under the name the views call it by: a title on the left and an optional
 * clickable part (e.g. "View all" with an icon) on the right.
 */
object SectionHeadingComponent {

    @Composable
    operator fun invoke(
        modifier: Modifier = Modifier,
        leftContent: Content?,
        rightContent: Content?,
        onRightClick: (() -> Unit)? = null,
        tag: String? = null,
    ) = sectionHeading(modifier, leftContent, rightContent, onRightClick, tag)

    @Composable
    fun sectionHeading(
        modifier: Modifier = Modifier,
        leftContent: Content?,
        rightContent: Content?,
        onRightClick: (() -> Unit)? = null,
        tag: String? = null,
    ) = app.bounty.error.sectionHeading(modifier, leftContent, rightContent, onRightClick, tag)
}
