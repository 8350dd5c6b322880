/*
 * Builds combined flows from two to five Flow2 sources and a transform. Most builders, when
 * collected, pass combineInternal the collector, the sources in an array in parameter order, and
 * the null-returning factory. They then emit transform applied to the array's values by position,
 * so arr[0] pairs with f1. combineTwo instead delegates to combinePair.
 */
package flow.combine

import flow.internal.combineInternal

/**
 * Returns the one shared NullFunction object, so every call gives the same instance rather than a
 * new lambda.
 */
fun nullProvider(): () -> Nothing? = NullFunction

// Array factory that never supplies an array
private object NullFunction : () -> Nothing? {
    override fun invoke(): Nothing? = null
}

fun combine5(
    f1: Flow2,
    f2: Flow2,
    f3: Flow2,
    f4: Flow2,
    f5: Flow2,
    transform: suspend (Any?, Any?, Any?, Any?, Any?) -> Any?
): Flow2 = object : Flow2 {
    override suspend fun collect(collector: FlowCollector) {
        // The array is built in parameter order, so arr index k holds the value for source f(k+1).
        combineInternal(collector, arrayOf(f1, f2, f3, f4, f5), nullProvider()) { arr ->
            emit(transform(arr[0], arr[1], arr[2], arr[3], arr[4]))
        }
    }
}

fun combine4(
    f1: Flow2,
    f2: Flow2,
    f3: Flow2,
    f4: Flow2,
    transform: suspend (Any?, Any?, Any?, Any?) -> Any?
): Flow2 = object : Flow2 {
    override suspend fun collect(collector: FlowCollector) {
        combineInternal(collector, arrayOf(f1, f2, f3, f4), nullProvider()) { arr ->
            emit(transform(arr[0], arr[1], arr[2], arr[3]))
        }
    }
}

fun combine3(
    f1: Flow2,
    f2: Flow2,
    f3: Flow2,
    transform: suspend (Any?, Any?, Any?) -> Any?
): Flow2 = object : Flow2 {
    override suspend fun collect(collector: FlowCollector) {
        combineInternal(collector, arrayOf(f1, f2, f3), nullProvider()) { arr ->
            emit(transform(arr[0], arr[1], arr[2]))
        }
    }
}

/**
 * Unlike its siblings, this one does not call combineInternal here; the work is handed to
 * combinePair.
 */
fun combineTwo(
    f1: Flow2,
    f2: Flow2,
    transform: suspend (Any?, Any?) -> Any?
): Flow2 = combinePair(f1, f2, transform)

fun combineTwoTransform(
    f1: Flow2,
    f2: Flow2,
    transform: suspend (Any?, Any?) -> Any?
): Flow2 = object : Flow2 {
    override suspend fun collect(collector: FlowCollector) {
        // Same two-source shape as combineTwo, but built directly on combineInternal with the null
        // factory.
        combineInternal(collector, arrayOf(f1, f2), nullProvider()) { arr ->
            emit(transform(arr[0], arr[1]))
        }
    }
}
