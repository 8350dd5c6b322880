package app.di;

import android.app.Service;

/**
 * Hilt's service component builder, narrowed to this app's service component.
 */
public interface ServiceComponentBuilder
    extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
  @Override
  ServiceComponentBuilder service(Service service);

  @Override
  ServiceComponentBase build();
}
