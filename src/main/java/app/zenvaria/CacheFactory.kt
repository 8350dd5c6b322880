package app.zenvaria

import app.cache2.CacheReader

/**
 * The per-key cache of [Item]s, as [ItemFactory] keeps them.
 */
interface CacheFactory : CacheReader

/**
 * One entry that [ItemFactory] keeps under a key.
 */
interface Item

/**
 * The entry [ItemFactory] makes for a new key.
 */
class DefaultCacheEntry : Item
