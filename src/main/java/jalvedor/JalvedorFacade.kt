package jalvedor

/**
 * The storage layer's name for the slip's outcome store. Its Outcome types, and the processing
 * state stored with each row, are OutcomeStore's.
 */
interface JalvedorFacade : OutcomeStore
