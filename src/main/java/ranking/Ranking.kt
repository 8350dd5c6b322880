/*
 * Picks a callback by a Result's compareResult: 1 means increased, -1 decreased, and any other
 * value stable.
 */
package ranking

import ranking.Ranker.Result

inline fun <T> Result.whenTrend(
    onIncreased: () -> T,
    onDecreased: () -> T,
    onStable: () -> T
): T = when (compareResult) {
    -1 -> onDecreased()
    1 -> onIncreased()
    else -> onStable()
}
