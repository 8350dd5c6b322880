package awaiting

/**
 * What waiting for a screen to be shown ends with.
 */
object ScreenAwaiter {
    sealed interface Outcome {
        /**
         * The awaited screen is shown (its node resumed).
         */
        data object Ready : Outcome
    }
}
