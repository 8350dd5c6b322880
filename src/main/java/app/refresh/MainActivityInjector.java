package app.refresh;

import pm.tech.milkyway.base_app.MainActivity;

/**
 * Implemented by the activity component. MilkywayBaseActivity casts its component to this type to
 * have MainActivity's fields set.
 */
public interface MainActivityInjector {
    void inject(MainActivity mainActivity);
}
