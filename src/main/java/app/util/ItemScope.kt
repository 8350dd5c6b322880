package app.util

/**
 * Where an item sits in a list: the first, one in the middle, the last, or the only one. Lists
 * round and divide their items by it.
 */
enum class ItemScope {
    Top,
    Middle,
    Bottom,
    Single;

    typealias Position = ItemScope
}

typealias ItemPosition = ItemScope.Position
