package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activity-retained component, kept across configuration changes: it owns the retained
 * lifecycle and builds the activity components.
 */
public abstract class ActivityRetainedComponentBase
    implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  @Override
  public abstract ActivityComponentBuilder activityComponentBuilder();
}
