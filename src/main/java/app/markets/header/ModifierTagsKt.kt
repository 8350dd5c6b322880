package app.markets.header

import androidx.compose.ui.Modifier
import app.ui.ext.testTag

// Tags the modifier with "<tag>_<suffix>" only when a base tag is given.
fun Modifier.withTestTag(
    testTagOrNull: String?,
    suffix: String
): Modifier =
    testTagOrNull?.let { baseTag: String ->
        testTag("${baseTag}_$suffix")
    } ?: this
