package app.ui.ext

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.Modifier
import java.util.Locale

/**
 * Appends a child tag to the current test tag of the Modifier.
 *
 * @param parentTag The current test tag to which the child tag should be appended.
 * @param child The child tag to append to the parent tag.
 * @return A Modifier with the combined test tag if the parent tag is not null;
 *         otherwise, returns the same unmodified Modifier.
 */
public fun Modifier.testTagWithChild(parentTag: String?, child: String): Modifier {
    // With a null parent the child is dropped and no tag is applied.
    return if (parentTag != null) {
        testTag("${parentTag}_$child")
    } else this
}


/**
 * Example: "Live Bets!" becomes "live_bets_". Non-ASCII letters also become underscores.
 */
private fun sanitizeTag(tag: String): String {
    return tag.lowercase(Locale.ENGLISH)
        .replace("[^a-zA-Z0-9]".toRegex(), "_")
}

/**
 * The semantics block runs even for a null tag.
 */
fun Modifier.testTag(tag: String?): Modifier {
    return semantics(mergeDescendants = false) { applySemanticsTag(tag) }
}

/**
 * The bet views' tags: the label is the tag's text.
 */
fun Modifier.testTag(tag: app.dravenor.ui.BetViewTag): Modifier = testTag(tag.tag)

fun Modifier.testTagFromLabel(label: app.dravenor.ui.BetViewTag): Modifier = testTagFromLabel(label.tag)

/**
 * A null label gives a null tag, not an empty one.
 */
fun Modifier.testTagFromLabel(label: String?): Modifier {
    val effectiveTag = label?.let{sanitizeTag(it)}
    return this.testTag(effectiveTag)
}

private fun SemanticsPropertyReceiver.applySemanticsTag(tag: String?) {
    // TagSemantics.defaultValue() is set before the tag and is set even when the tag is null.
    testTagsAsResourceId = TagSemantics.defaultValue()
    if (tag != null) {
        testTag = tag

    }
}

/**
 * A child's tag under its parent's: the same as [testTagWithChild].
 */
fun Modifier.testTag(parentTag: String?, child: String): Modifier = testTagWithChild(parentTag, child)
