package app.typing

/**
 * The kinds of engagement the app shows over its screens. A screen's layout can keep some of them
 * from showing while it is open.
 */
enum class EngagementType {
    Catfish,
    Push,
}

/**
 * The registration helpers' name for an engagement kind.
 */
typealias GamesPreviewFeature = EngagementType
