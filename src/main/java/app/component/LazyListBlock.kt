package app.component

/** A block that adds its items to the screen's lazy list, under the name the games list uses. */
typealias LazyListBlock = BlockLayout
