/*
 * Holds four untracked lambda instances from composableLambdaInstance, one per ScaffoldLambda
 * object, each under the same key that object passes to traceEventStart, so changing a key means
 * changing it in both places. The fields are var, so code in this module can replace them after
 * initialisation.
 */
package ui.compose

import androidx.compose.runtime.internal.composableLambdaInstance

internal object ScaffoldSingletons {

    var lambda1: Function2<*, *, *> = composableLambdaInstance(
        // key = 1519764251
        key = 1519764251,
        tracked = false,
        block = ScaffoldLambda_1,
    )

    var lambda2: Function2<*, *, *> = composableLambdaInstance(
        // key = 836907051
        key = 836907051,
        tracked = false,
        block = ScaffoldLambda_2,
    )

    var lambda3: Function2<*, *, *> = composableLambdaInstance(
        // key = -297736342
        key = -297736342,
        tracked = false,
        block = ScaffoldLambda_3,
    )

    var lambda4: Function2<*, *, *> = composableLambdaInstance(
        // key = 1545895435
        key = 1545895435,
        tracked = false,
        block = ScaffoldLambda_4,
    )
}
