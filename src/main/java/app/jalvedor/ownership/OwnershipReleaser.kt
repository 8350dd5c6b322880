package app.jalvedor.ownership

/**
 * Gives the guest's bet slip to the account that signed in, by releasing the anonymous token it
 * was kept under; a transfer after sign-in is that release.
 */
interface OwnershipReleaser : JalvedorTransfer {
    suspend fun releaseAnonymousToken()

    override suspend fun transfer() = releaseAnonymousToken()
}
