package app.plugins

import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.navigation.model.permanent.operation.addUnique

/**
 * Puts each target into the permanent nav model, in order, unless it is there already; the
 * model then keeps a child node for it.
 */
fun <T : Any> addPlugins(navModel: PermanentNavModel<T>, navTargets: List<T>) {
    navTargets.forEach { navModel.addUnique(it) }
}
