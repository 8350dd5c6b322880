/*
 * Supplies the remote config manager through a container, which reads it from
 * RemoteConfigManager.getInstance() on each request. The get method simply forwards to the static
 * provide method with the container passed at construction.
 */
package perf.injection;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerFactory implements u8.c_2 {
  private final ComponentContainer container;

  public RemoteConfigManagerFactory(ComponentContainer container) {
    this.container = container;
  }

  public static RemoteConfigManagerFactory create(ComponentContainer container) {
    return new RemoteConfigManagerFactory(container);
  }

  public static RemoteConfigManager provideRemoteConfigManager(ComponentContainer instance) {
    return (RemoteConfigManager) u8.b_2.c(instance.getRemoteConfigManager());
  }

  @Override
  public RemoteConfigManager get() {
    return provideRemoteConfigManager(container);
  }
}
