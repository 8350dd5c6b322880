/*
 * Accepts padding values through a single suspending emit, so callers hand each value over from a
 * coroutine.
 */
package app.padding

interface PaddingValuesSink {

    suspend fun emit(paddingValues: PaddingValues)
}
