package messaging;

import app.push.messaging.FirebaseMessageHandler;

import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;

/**
 * Static injector of MilkyWayMessagingService's fields, called by the service component.
 */
public abstract class MessagingServiceInjection {
    public static void inject(MilkyWayMessagingService service, FirebaseMessageHandler notificationManager) {
        service.notificationManager = notificationManager;
    }
}
