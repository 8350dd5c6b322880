/*
 * Compares Android Bundles by content and turns a screen config plus an argument map into a
 * navigation Screen that carries those arguments as a Bundle.
 */
package app.component.param

import android.os.Bundle
import androidx.core.os.bundleOf
import pm.tech.core.navigation.entity.Screen
import pm.tech.core.sdui.config.screen.ScreenConfig

fun bundlesEqual(lhs: Bundle?, rhs: Bundle?): Boolean {
    if (lhs == null) {
        return rhs == null
    }

    if (rhs == null) {
        return false
    }

    // Equal sizes plus containment mean both key sets match exactly, so only lhs keys need
    // checking below.
    if (lhs.size() != rhs.size()) {
        return false
    }

    if (!(lhs.keySet().containsAll(rhs.keySet()))) {
        return false
    }

    return lhs.keySet().all { key ->
        val thisValue = lhs[key]
        val thatValue = rhs[key]
        when {
            // Nested Bundles recurse; other values use ==, which for arrays compares references,
            // so arrays with equal content count as different.
            thisValue is Bundle && thatValue is Bundle -> {
                bundlesEqual(thisValue, thatValue)
            }

            else -> thisValue == thatValue
        }
    }
}

/**
 * Null arguments give a Screen with a null bundle, while an empty map gives an empty Bundle.
 */
fun ScreenConfig.toScreen(arguments: Map<String, Any?>?): Screen {
    return Screen(
        id,
        arguments?.map { (key, value) ->
            key to value
        }?.toTypedArray()?.run { bundleOf(*this) },
    )
}
