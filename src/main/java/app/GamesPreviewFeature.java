package app;

import app.di.AppComponent;
import app.di.ApplicationComponentBase;
import app.lifecycle.AppBaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import pm.tech.milkyway.TanzaniaAppS3;

/**
 * The Application's component holder. It creates the app component on first use, and injects the
 * Application's fields before AppBaseApplication.onCreate reads them. The activity and service
 * bases find the component through it.
 */
public abstract class GamesPreviewFeature extends AppBaseApplication implements GeneratedComponentManagerHolder {

    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    // The application context module is the only module the builder needs; every
                    // other module gets its default.
                    return AppComponent.builder()
                            .appModule(new ApplicationContextModule(GamesPreviewFeature.this))
                            .build();
                }
            });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injected first: AppBaseApplication.onCreate reads the injected fields right after its
        // own super.onCreate.
        injectIfNecessary();
        super.onCreate();
    }

    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((ApplicationComponentBase) generatedComponent())
                    .injectTanzaniaAppS3(UnsafeCasts.<TanzaniaAppS3>unsafeCast(this));
        }
    }
}
