/*
 * Supplies the perf config from a container. The get method forwards to the static provide method,
 * so both paths ask the container anew on every call instead of keeping the result in a field.
 */
package perf.injection;

public final class PerfConfigFactory implements u8.c_2 {
  private final ComponentContainer container;

  public PerfConfigFactory(ComponentContainer container) {
    this.container = container;
  }

  public static PerfConfigFactory create(ComponentContainer container) {
    return new PerfConfigFactory(container);
  }

  public static com.google.firebase.perf.config.a_2 providePerfConfig(ComponentContainer instance) {
    return (com.google.firebase.perf.config.a_2) u8.b_2.c(instance.providePerfConfig());
  }

  @Override
  public com.google.firebase.perf.config.a_2 get() {
    return providePerfConfig(container);
  }
}
