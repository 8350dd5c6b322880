package testtag

import app.dravenor.ui.BetViewTag

/** This tag with [child] under it, as a plain tag; this tag alone when there is no child. */
fun BetViewTag.withChild(child: BetViewTag?): String = child?.let { combine(it).tag } ?: tag
