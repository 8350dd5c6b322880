package dimens

/**
 * Marks a view whose sizes are given in dp, as the theme's dimensions are; it adds no members.
 */
interface DpConverter
