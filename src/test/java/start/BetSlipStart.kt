package start

import app.jalvedor.outcome.OutcomeApi
import kotlinx.coroutines.runBlocking
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import sports.SportsClients
import stubs.backend.Account

/** A player signed in on the app whose slip at the stand-in holds two selections of two events ("o1" and e8's first). */
fun signedInWithTwoSelections(phone: String, password: String): SportsClients {
    val clients = signedInWithSelection(phone, password) {}
    val other = StartHarness.startStandIn().sports.catalogue.event("e8")!!.markets.single().outcomes.first().id
    runBlocking { clients.retrofit.create(OutcomeApi::class.java).addOutcome(null, other, AddOutcomeRequestBody(null, null)) }
    return clients
}

/** A player signed in on the app whose slip at the stand-in holds "o1"; [setUp] prepares the account first. */
fun signedInWithSelection(phone: String, password: String, setUp: (Account) -> Unit): SportsClients {
    val server = StartHarness.startStandIn()
    val clients = SportsClients(server)
    val session = server.accounts.signUp(phone, password, "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
    setUp(session.account)
    clients.session = session
    runBlocking { clients.retrofit.create(OutcomeApi::class.java).addOutcome(null, "o1", AddOutcomeRequestBody(null, null)) }
    StartHarness.keepSession(session)
    return clients
}
