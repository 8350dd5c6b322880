/*
 * Holds two untracked lambda instances from composableLambdaInstance, each wrapping one
 * ModalBottomSheetLambda object under the key that object passes to traceEventStart.
 */
package ui.compose

import androidx.compose.runtime.internal.composableLambdaInstance

internal object ModalBottomSheetSingletons {

    var lambda1: Function2<*, *, *> = composableLambdaInstance(
        // key = -1187811352
        key = -1187811352,
        tracked = false,
        block = ModalBottomSheetLambda_1,
    )

    var lambda2: Function2<*, *, *> = composableLambdaInstance(
        // key = -91331245
        key = -91331245,
        tracked = false,
        block = ModalBottomSheetLambda_2,
    )
}
