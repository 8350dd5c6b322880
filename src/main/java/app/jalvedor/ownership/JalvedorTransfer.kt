package app.jalvedor.ownership

/**
 * Hands the bet slip built before signing in over to the account that just signed in.
 */
interface JalvedorTransfer {
    suspend fun transfer()
}
