package app.slip.state

import app.cache2.CacheReader

/**
 * The per-key cache of slip states, as [StateFactory] keeps them.
 */
interface StateFeature : CacheReader

/**
 * The slip state that [StateFactory] makes for a new key: the built [SlipStateRelay].
 */
typealias DefaultSlipState = SlipStateRelay
