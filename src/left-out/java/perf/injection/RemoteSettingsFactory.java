/*
 * Supplies the remote settings provider stored in a container. The get method forwards to the
 * static provide method with the held container, so the result is the fourth value given to the
 * container's constructor.
 */
package perf.injection;

public final class RemoteSettingsFactory implements u8.c_2 {
  private final ComponentContainer container;

  public RemoteSettingsFactory(ComponentContainer container) {
    this.container = container;
  }

  public static RemoteSettingsFactory create(ComponentContainer container) {
    return new RemoteSettingsFactory(container);
  }

  public static l7.b_2 provideRemoteSettingsProvider(ComponentContainer instance) {
    return (l7.b_2) u8.b_2.c(instance.getRemoteSettingsProvider());
  }

  @Override
  public l7.b_2 get() {
    return provideRemoteSettingsProvider(container);
  }
}
