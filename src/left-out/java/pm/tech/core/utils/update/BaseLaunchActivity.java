package pm.tech.core.utils.update;

import update.LaunchActivityHandler;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.f0_2;

/**
 * Injects dependencies once per instance and creates its component manager lazily on first use.
 */
public abstract class BaseLaunchActivity extends F4.d_2 implements t8.b_2 {

    private final Object componentLock = new Object();
    private volatile r8.a_2 componentManager;
    private boolean injected = false;
    private r8.f_2 savedStateHandle;

    BaseLaunchActivity() {
        // Registered in the constructor so the listener is in place before any context becomes
        // available.
        registerContextListener();
    }

    protected void inject() {
        // The flag limits the handler to one run even if the context callback fires again.
        if (!injected) {
            injected = true;
            ((LaunchActivityHandler) a()).handle((LaunchActivity) t8.d_2.a(this));
        }
    }

    @Override
    public final Object a() {
        return getComponentManager().a();
    }

    protected r8.a_2 createComponentManager() {
        return new r8.a_2(this);
    }

    public final r8.a_2 getComponentManager() {
        // Double-checked on componentLock: the volatile field lets later calls skip the lock, and
        // one manager is created even when threads race.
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
    public f0_2.c_2 getDefaultViewModelProviderFactory() {
        return q8.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        // Only when the Application implements t8.b_2; otherwise savedStateHandle stays null and
        // onDestroy skips it.
        if (getApplication() instanceof t8.b_2) {
            savedStateHandle = getComponentManager().c();
            if (savedStateHandle.b()) {
                savedStateHandle.c(getDefaultViewModelCreationExtras());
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
        // Null when the Application check in injectIfNeeded did not pass.
        if (savedStateHandle != null) {
            savedStateHandle.a();
        }
    }
}
