/*
 * Builds a RenvoTecEventsFeature for a given events list handler and index.
 */
package app.renvotec;

import cashout.feature.EventsListHandler;

public interface ItemFactory {
    RenvoTecEventsFeature create(EventsListHandler eventsListHandler, int index);
}
