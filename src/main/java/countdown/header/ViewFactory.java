/*
 * Builds a CountdownHeaderFeatureFactory from a given EventsFeature through a single create call.
 */
package countdown.header;

import app.animation2.EventsFeature;

public interface ViewFactory {
    CountdownHeaderFeatureFactory create(EventsFeature eventsFeature);
}
