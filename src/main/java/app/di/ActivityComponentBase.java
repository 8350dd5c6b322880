package app.di;

import app.refresh.MainActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import pm.tech.milkyway.base_app.MainActivity;

import update.LaunchActivityHandler;

/**
 * The activity component: the activity bases cast it to their injector, MainActivity reads its
 * config through it, and DefaultViewModelFactories takes the view-model factory from it.
 */
public abstract class ActivityComponentBase
    implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, MainActivityInjector,
        LaunchActivityHandler, MainActivity.ViewModelSource, GeneratedComponent {
}
