/*
 * Converts a multi-section config into a TextDescription, keeping each section's clickableSection
 * text, in order, as an immutable list.
 */
package app.text

import pm.tech.core.sdui.config.block.TextWithClickableSectionsConfig
import kotlinx.collections.immutable.toImmutableList

fun TextWithClickableSectionsConfig.toTextWithClickableSections(): TextDescription {
    return TextDescription(
        fullText = fullText,
        sections = sections.map { TextDescription.ClickableSection(clickableSection = it.clickableSection) }
            .toImmutableList(),
    )
}
