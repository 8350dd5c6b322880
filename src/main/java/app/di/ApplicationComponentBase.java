package app.di;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import pm.tech.milkyway.TanzaniaAppS3;

/**
 * The application component that AppComponent.builder() builds. The Application holds it, injects
 * itself through it, and Hilt's managers build the retained and service components from it.
 */
public abstract class ApplicationComponentBase
    implements SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  public abstract void injectTanzaniaAppS3(TanzaniaAppS3 tanzaniaAppS3);

  @Override
  public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

  @Override
  public abstract ServiceComponentBuilder serviceComponentBuilder();
}
