/*
 * Wraps a container and returns its config resolver, either through the static provide method or
 * through get, which calls that method with the stored container on every request.
 */
package perf.injection;

public final class ConfigResolverFactory implements u8.c_2 {
  private final ComponentContainer container;

  public ConfigResolverFactory(ComponentContainer container) {
    this.container = container;
  }

  public static ConfigResolverFactory create(ComponentContainer container) {
    return new ConfigResolverFactory(container);
  }

  public static F6.f_2 provideConfigResolver(ComponentContainer instance) {
    return (F6.f_2) u8.b_2.c(instance.getConfigResolver());
  }

  @Override
  public F6.f_2 get() {
    return provideConfigResolver(container);
  }
}
