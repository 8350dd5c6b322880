/*
 * Renders text in which <tag>content</tag> markers become tappable spans. The composable derives
 * two colored styles from the base style and rebuilds the annotated string only when its input or
 * those styles change. On a tap, it maps the character offset back to the "URL" annotation under
 * it. createAnnotatedString does the parsing: it strips the tag markers, colors content whose tag
 * has a link, and attaches that link as the annotation that onClick receives.
 */
package app.text

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.theme3.AppTheme
import kotlinx.collections.immutable.ImmutableList

@Composable
fun TextWithClickableTagsBounty(
    modifier: Modifier = Modifier,
    textWithClickableTags: TextWithClickableTags,
    onClick: (String) -> Unit,
    enabled: Boolean = true,
    textStyle: TextStyle = AppTheme.typography.body,
    linkTextColor: Color = AppTheme.colors.primary,
    tagTextColor: Color = AppTheme.colors.accent,
) {
    // Plain text outside linked tags is drawn in linkTextColor, because this style is passed as
    // createAnnotatedString's textStyle.
    val copyTextStyle by remember(textStyle, linkTextColor) {
        mutableStateOf(textStyle.copy(color = linkTextColor))
    }
    // Content of linked tags is drawn in tagTextColor through this style.
    val copyTagTextStyle by remember(textStyle, tagTextColor) {
        mutableStateOf(textStyle.copy(color = tagTextColor))
    }
    val annotatedString = remember(textWithClickableTags, copyTextStyle, copyTagTextStyle) {
        createAnnotatedString(
            textWithClickableTags.fullText,
            textWithClickableTags.links,
            copyTextStyle,
            copyTagTextStyle,
        )
    }
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        onClick = { offset ->
            if (!enabled) return@ClickableText
            annotatedString.getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()
                ?.let { onClick(it.item) }
        })
}

private fun createAnnotatedString(
    text: String,
    links: ImmutableList<TextWithClickableTags.TagLink>,
    textStyle: TextStyle,
    linkTextStyle: TextStyle,
): AnnotatedString = buildAnnotatedString {
    // If two links share a tag, associateBy keeps the last one.
    val linksByTag = links.associateBy { it.tag }
    // Matches <tag>content</tag> pairs
    val regex = Regex("<(\\w+)>(.*?)</\\1>")
    var lastIndex = 0
    withStyle(ParagraphStyle()) {
        for (match in regex.findAll(text)) {
            val tag = match.groupValues.getOrNull(1) ?: continue
            val content = match.groupValues.getOrNull(2) ?: continue
            val range = match.range
            // Copies the untagged gap before this match, for example "Read " in "Read <terms>the
            // terms</terms> now".
            if (lastIndex < range.first) {
                withStyle(textStyle.toSpanStyle()) {
                    append(text.substring(lastIndex, range.first))
                }
            }
            // A tag with no link keeps its content as plain text, but its markers are still
            // dropped.
            val url = linksByTag[tag]?.link
            if (url != null) {
                val start = length
                withStyle(linkTextStyle.toSpanStyle()) {
                    append(content)
                }
                addStringAnnotation("URL", url, start, length)
            } else {
                withStyle(textStyle.toSpanStyle()) {
                    append(content)
                }
            }
            // range.last is inclusive, so the next gap starts one character past the closing tag.
            lastIndex = range.last + 1
        }
        if (lastIndex < text.length) {
            withStyle(textStyle.toSpanStyle()) {
                append(text.substring(lastIndex))
            }
        }
    }
}
