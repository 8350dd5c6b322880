package app.layout

import app.plugins.addPlugins
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import pm.tech.core.navigation.AppearanceArgs

/**
 * Every block of the layout, in the order drawn: header, body, then footer.
 */
val LayoutEvaluator.EvaluatedLayout.appearances: List<AppearanceArgs>
    get() = header + body + footer

/**
 * Adds each of [appearances] to [navModel] that is not in it yet, so each gets its child node.
 */
fun applyLayout(navModel: PermanentNavModel<AppearanceArgs>, appearances: List<AppearanceArgs>) {
    addPlugins(navModel, appearances)
}
