package app.jalvedor.ownership

/**
 * Gives up the anonymous bet-slip token once the visitor signs in, so the slip built as a guest
 * passes to the account. Signing in asks for it as the slip transfer.
 */
interface OwnershipReleaser : JalvedorTransfer {
    suspend fun releaseAnonymousToken()

    override suspend fun transfer() = releaseAnonymousToken()
}
