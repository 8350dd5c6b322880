package app.cache

/**
 * What a cached value is stored under: id is the key, kind groups the entries of one feature,
 * ttlMs is how long a stored value counts as fresh.
 */
interface CacheArgs {
    val id: String

    val kind: CacheKind

    val ttlMs: Long

    enum class CacheKind {
        ProvidersPreview,
        Qabs,
        GamesPreviewByRecommender,
        GamesPreviewByCategories,
        GamesByRecommender,
        GamesByCategories,
        GamesFavourites,
        GamesRecent,
        JalmeLin,
    }
}
