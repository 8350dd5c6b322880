package app.initialstate

import app.cache2.CacheReader

/**
 * The per-key cache of [InitialState]s, as [InitialStateFactory] keeps them.
 */
internal interface StateCache : CacheReader

/**
 * The state kept under a key.
 */
interface InitialState

/**
 * The state [InitialStateFactory] makes for a new key.
 */
class InitialStateHolder : InitialState
