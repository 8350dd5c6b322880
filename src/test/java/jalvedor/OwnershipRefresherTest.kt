package jalvedor

import app.jalvedor.outcome.OutcomeApi
import app.jalvedor.ownership.JalvedorOwnershipApi
import app.jalvedor.ownership.JalvedorTransfer
import app.jalvedor.ownership.OwnershipRefresher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.MwResult
import session.storage.TokenStorage
import sports.SportsClients

/**
 * Signing in hands the guest slip to the account through the slip transfer: the stored anonymous
 * token is given up (cleared first, so it is sent once) and the account's slip holds the guest's
 * selections.
 */
class OwnershipRefresherTest {

    private val clients = SportsClients()

    @After
    fun stop() = clients.stop()

    private class MemoryTokenStorage(private var value: String?) : TokenStorage {
        override fun getToken(): String? = value
        override fun setToken(token: String?) {
            value = token
        }
    }

    @Test
    fun transferOnSignInMovesTheGuestSlipAndForgetsTheToken() = runBlocking {
        val outcomes = clients.retrofit.create(OutcomeApi::class.java)
        val token = outcomes.addOutcome(null, "o6", AddOutcomeRequestBody(lineItemId = "e2-m1-i", outcomeSource = "sport_view"))
            .headers()["x-anonymous-user-token"]!!
        val storage = MemoryTokenStorage(token)
        val transfer: JalvedorTransfer = OwnershipRefresher(storage, clients.retrofit.create(JalvedorOwnershipApi::class.java))

        clients.signUp("0712000099")
        transfer.transfer()

        assertNull(storage.token)
        val owned = outcomes.getInactiveOutcomes(null) as MwResult.SuccessResult
        assertEquals(listOf("o6"), owned.result.outcomes.map { it.oldId })
        // Nothing stored any more: a second transfer sends nothing and changes nothing.
        transfer.transfer()
        assertEquals(listOf("o6"), (outcomes.getInactiveOutcomes(null) as MwResult.SuccessResult).result.outcomes.map { it.oldId })
    }
}
