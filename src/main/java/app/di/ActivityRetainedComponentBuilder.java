package app.di;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Hilt's activity-retained component builder, narrowed to this app's retained component.
 */
public interface ActivityRetainedComponentBuilder
    extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
  @Override
  ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);

  @Override
  ActivityRetainedComponentBase build();
}
