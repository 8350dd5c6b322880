package pm.tech.milkyway.base_app.messaging;

/**
 * Implemented by the service component. MilkywayBaseMessagingService casts its component to this
 * type to have its fields set.
 */
public interface MilkyWayMessagingServiceInjector {
    void injectMessagingService(MilkyWayMessagingService milkyWayMessagingService);
}
