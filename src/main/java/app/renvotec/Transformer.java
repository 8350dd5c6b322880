/*
 * Combines an EventsFeature and a FilterContract into an EventsBlockFactory.
 */
package app.renvotec;

import app.filter.FilterContract;

public interface Transformer {
    EventsBlockFactory transform(EventsFeature eventsFeature, FilterContract filterContract);
}
