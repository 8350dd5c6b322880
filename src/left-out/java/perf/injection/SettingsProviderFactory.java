/*
 * Supplies the settings provider stored in a container, which is the container's third constructor
 * argument and not the remote one. The get method forwards to the static provide method.
 */
package perf.injection;

public final class SettingsProviderFactory implements u8.c_2 {
  private final ComponentContainer container;

  public SettingsProviderFactory(ComponentContainer container) {
    this.container = container;
  }

  public static SettingsProviderFactory create(ComponentContainer container) {
    return new SettingsProviderFactory(container);
  }

  public static l7.b_2 provideSettingsProvider(ComponentContainer instance) {
    return (l7.b_2) u8.b_2.c(instance.getSettingsProvider());
  }

  @Override
  public l7.b_2 get() {
    return provideSettingsProvider(container);
  }
}
