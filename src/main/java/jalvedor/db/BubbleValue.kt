package jalvedor.db

/**
 * One stake preset ("bubble") as jalvedor_settings stores it: the amount as decimal text.
 */
typealias BubbleValue = String
