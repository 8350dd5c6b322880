/*
 * Copies the config's fullText and clickableSection unchanged into a TextWithClickableSection
 * model for rendering.
 */
package app.text

import pm.tech.core.sdui.config.block.TextWithClickableSectionConfig

fun TextWithClickableSectionConfig.toTextWithClickableSection(): TextWithClickableSection {
    return TextWithClickableSection(
        fullText = fullText,
        clickableSection = clickableSection,
    )
}
