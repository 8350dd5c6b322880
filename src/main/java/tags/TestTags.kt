package tags

import app.dravenor.ui.BetViewTag

/** The tag of [child] under [parent]. */
fun testTagOf(parent: BetViewTag, child: BetViewTag): BetViewTag = parent.combine(child)
