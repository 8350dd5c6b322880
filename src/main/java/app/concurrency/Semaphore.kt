package app.concurrency

/**
 * The bet-slip calls share one coroutine semaphore, so that their answers reach the relay in the
 * order the calls were made.
 */
typealias Semaphore = kotlinx.coroutines.sync.Semaphore
