/*
 * Runs the block only when the state is Loading, passing it typed.
 */
package quavavio

import quavavio.QuavaVioContract.QuavaVioState as QabState

fun QabState.ifLoading(block: (QabState.Loading) -> Unit) =
    when (this) {
        is QabState.Loading -> block(this)
        else -> this
    }
