/*
 * Builder contract; withService returns the builder so calls chain before build yields a
 * ServiceComponent.
 */
package app.builder;

import android.app.Service;

import app.component.ServiceComponent;

public interface ServiceBuilder {

  public abstract ServiceComponent build();

  public abstract ServiceBuilder withService(Service service);
}
