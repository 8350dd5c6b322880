/*
 * Supplies the transport factory stored in a container. The create method and the constructor
 * build the same thing, and get forwards to the static provide method with the held container.
 */
package perf.injection;

public final class TransportFactoryProvider implements u8.c_2 {
  private final ComponentContainer container;

  public TransportFactoryProvider(ComponentContainer container) {
    this.container = container;
  }

  public static TransportFactoryProvider create(ComponentContainer container) {
    return new TransportFactoryProvider(container);
  }

  public static m7.e_2 provideTransportFactory(ComponentContainer instance) {
    return (m7.e_2) u8.b_2.c(instance.getTransportFactory());
  }

  @Override
  public m7.e_2 get() {
    return provideTransportFactory(container);
  }
}
