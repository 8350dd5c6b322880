package jalvedor.storage

/**
 * The bet slip's storage as the slip's recalculation holds it: the database its local sources and
 * user input live in.
 */
interface DbTransaction
