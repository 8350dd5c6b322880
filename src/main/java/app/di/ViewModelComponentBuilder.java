package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

/**
 * Hilt's view-model component builder, narrowed to this app's view-model component.
 */
public interface ViewModelComponentBuilder
    extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  @Override
  ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

  @Override
  ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);

  @Override
  ViewModelComponentBase build();
}
