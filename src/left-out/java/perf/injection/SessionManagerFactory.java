/*
 * Supplies the session manager through a container, which fetches it from
 * SessionManager.getInstance() on each call. The get method forwards to the static provide method
 * with the container held by this factory.
 */
package perf.injection;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerFactory implements u8.c_2 {
  private final ComponentContainer container;

  public SessionManagerFactory(ComponentContainer container) {
    this.container = container;
  }

  public static SessionManagerFactory create(ComponentContainer container) {
    return new SessionManagerFactory(container);
  }

  public static SessionManager provideSessionManager(ComponentContainer instance) {
    return (SessionManager) u8.b_2.c(instance.getSessionManager());
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(container);
  }
}
