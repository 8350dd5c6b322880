package start

import app.jalvedor.outcome.OutcomeApi
import kotlinx.coroutines.runBlocking
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import sports.SportsClients

/** A player signed in on the app whose slip at the stand-in holds two selections of two events ("o1" and e8's first). */
fun signedInWithTwoSelections(phone: String, password: String): SportsClients {
    val server = StartHarness.startStandIn()
    val clients = SportsClients(server)
    val session = server.accounts.signUp(phone, password, "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
    clients.session = session
    val other = server.sports.catalogue.event("e8")!!.markets.single().outcomes.first().id
    runBlocking {
        val outcomes = clients.retrofit.create(OutcomeApi::class.java)
        outcomes.addOutcome(null, "o1", AddOutcomeRequestBody(null, null))
        outcomes.addOutcome(null, other, AddOutcomeRequestBody(null, null))
    }
    StartHarness.keepSession(session)
    return clients
}
