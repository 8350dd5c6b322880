package app.push.messaging;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Also inherits start and stop, so implementers handle both lifecycle and messages.
 */
public interface FirebaseMessageHandler extends MessageLifecycle {
    void handleMessage(RemoteMessage remoteMessage);

    boolean shouldHandleMessage(RemoteMessage remoteMessage);

    /**
     * Runs once from Application.onCreate: the device is subscribed again, so the backend holds
     * the current token for a session restored from storage.
     */
    default void setup() {
        start();
    }

    /**
     * Firebase issued a new registration token; the subscription is sent again, with that token.
     */
    default void handleNewToken() {
        start();
    }
}
