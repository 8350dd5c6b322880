/*
 * Base activity that plugs Hilt injection into an Appyx NodeActivity for MainActivity. The
 * constructor registers a context listener whose callback runs inject. inject asks the lazily
 * built ActivityComponentManager for its component, casts it to MainActivityInjector and injects
 * this activity once. In onCreate the manager's saved-state holder is attached, and onDestroy
 * clears it. Subclasses reach the Appyx integration point through getIntegrationPoint.
 */
package pm.tech.milkyway.base_app;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.bumble.appyx.core.integrationpoint.ActivityIntegrationPoint;
import com.bumble.appyx.core.integrationpoint.NodeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.refresh.MainActivityInjector;

public abstract class MilkywayBaseActivity extends NodeActivity implements GeneratedComponentManagerHolder {

    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    /**
     * Guards inject so that a second context-available callback does not inject the activity
     * again.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandle;

    MilkywayBaseActivity() {
        // The listener must exist before the context is attached, since that callback is the only
        // caller of inject shown here.
        registerContextListener();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MainActivityInjector) generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final ActivityComponentManager getComponentManager() {
        // The unlocked null check is the fast path. The re-check under componentLock ensures
        // createComponentManager runs once even when two threads arrive together, and volatile
        // makes the result visible to both.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final GeneratedComponentManager<?> componentManager() {
        return getComponentManager();
    }

    /**
     * The Appyx integration point that NodeActivity creates in onCreate.
     */
    protected final ActivityIntegrationPoint getIntegrationPoint() {
        // Gives subclasses the integration point through a method they cannot override.
        return getAppyxIntegrationPoint();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Routes default view model creation through Hilt's activity factory, wrapping the factory
        // NodeActivity would otherwise return.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        // Only when the Application implements GeneratedComponentManager; otherwise savedStateHandle stays null and
        // onDestroy skips it.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandle = getComponentManager().getSavedStateHandleHolder();
            // Default creation extras are copied in only while the holder reports itself invalid.
            if (savedStateHandle.isInvalid()) {
                savedStateHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedStateHandle != null) {
            // Clears the saved-state holder once the superclass onDestroy has completed.
            savedStateHandle.clear();
        }
    }
}
