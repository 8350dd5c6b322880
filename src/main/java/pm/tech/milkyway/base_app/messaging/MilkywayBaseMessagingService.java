package pm.tech.milkyway.base_app.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the service's fields in onCreate, before FirebaseMessagingService hands over any message
 * or token. The component manager is created lazily on first use.
 */
public abstract class MilkywayBaseMessagingService extends FirebaseMessagingService
        implements GeneratedComponentManagerHolder {

    private final Object componentLock = new Object();
    private volatile ServiceComponentManager componentManager;
    private boolean injected = false;

    MilkywayBaseMessagingService() {
        super();
    }

    @Override
    public void onCreate() {
        // Injected first: the subclass's fields are read from the callbacks that super.onCreate
        // enables.
        inject();
        super.onCreate();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MilkyWayMessagingServiceInjector) generatedComponent())
                    .injectMessagingService(UnsafeCasts.<MilkyWayMessagingService>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final ServiceComponentManager componentManager() {
        // Double-checked on componentLock, so one manager is created even when threads race.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
