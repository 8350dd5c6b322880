/*
 * Carries the host URL plus a share-code path, which defaults to a query-string prefix.
 */
package app.elrevia

data class BetShareDependencies(
    val hostUrl: String,
    val shareCodePath: String = "/?sharingCode="
)
