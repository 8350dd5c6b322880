package app.sports.events

import app.jalvedor.outcome.OutcomeOperation
import pm.tech.block.sports_league_events.JalsaTroContract
import pm.tech.block.sports_league_events.JalsaTroFeature

/** Turns a league's events and the slip's picks into what the league's list shows. */
interface StateMapper {
    fun mapState(eventsState: JalsaTroFeature.State, outcomesState: OutcomeOperation.State): JalsaTroContract.State
}
