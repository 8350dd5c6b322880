package testtag

import androidx.compose.ui.Modifier
import app.ui.ext.testTagWithChild as appendChildTestTag

/** Tags the element "<parentTag>_<child>" (nothing when parentTag is null), as app.ui.ext does. */
fun Modifier.testTagWithChild(parentTag: String?, child: String): Modifier =
    appendChildTestTag(parentTag, child)
