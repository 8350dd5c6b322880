package sdui.cache

import app.cache2.CacheReader

/**
 * The per-key cache of [NodeParams], as [ResolverFactory] keeps them.
 */
interface BalanceView : CacheReader

/**
 * The parameters kept under a key.
 */
class NodeParams
