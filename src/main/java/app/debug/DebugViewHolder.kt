package app.debug

/**
 * A debug overlay MainActivity may show; builds without one inject none.
 */
interface DebugViewHolder
