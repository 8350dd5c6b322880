package jalvedor.storage

/**
 * A stored list element of the slip's tables (market and outcome values, stake presets): kept as
 * text inside a JSON array.
 */
typealias Item = String

/**
 * A stored name or id of the slip's tables (competitor ids and names): kept as text inside a JSON
 * array.
 */
typealias InitiatingSource = String
