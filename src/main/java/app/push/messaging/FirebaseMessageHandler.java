package app.push.messaging;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Also inherits start and stop, so implementers handle both lifecycle and messages.
 */
public interface FirebaseMessageHandler extends MessageLifecycle {
    void handleMessage(RemoteMessage remoteMessage);

    boolean shouldHandleMessage(RemoteMessage remoteMessage);
}
