package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingServiceInjector;

/**
 * The service component: what ServiceComponentManager builds for a service and what
 * MilkywayBaseMessagingService casts to have its fields injected.
 */
public abstract class ServiceComponentBase
    implements ServiceComponent, GeneratedComponent, MilkyWayMessagingServiceInjector {
}
