/*
 * Single-method factory that builds a SportsJalsaTroFeature from a JalsaTroSource and an
 * EventsListHandler.
 */
package network.api;

import cashout.feature.EventsListHandler;

import pm.tech.block.sports_league_events.SportsJalsaTroFeature;
import pm.tech.block.sports_league_events.api.JalsaTroSource;

public interface EventsFactory {

    SportsJalsaTroFeature create(JalsaTroSource jalsaTroSource, EventsListHandler eventsListHandler);
}
