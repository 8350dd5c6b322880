package item

/**
 * The state of one item of a list that a content slot draws (the free bet picker's divider slot
 * takes it and draws the same divider for every item).
 */
interface ItemState
