package app.platform

/**
 * Picks one of two ways by a strategy: [accepted] while the strategy is set, [declined] when it is
 * [Sentinel.Absent]. Only the picked one is built.
 */
inline fun <T> dispatchMode(strategy: Sentinel, accepted: () -> T, declined: () -> T): T =
    if (strategy === Sentinel.Absent.INSTANCE) declined() else accepted()
