/*
 * Builder contract; withFeature returns the builder so calls chain before build yields a
 * RouteComponent.
 */
package app.builder;

import app.component.RouteComponent;

import app.feature.EventsFeature;

public interface RouteBuilder {

  public abstract RouteComponent build();

  public abstract RouteBuilder withFeature(EventsFeature eventsFeature);
}
