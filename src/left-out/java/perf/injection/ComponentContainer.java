/*
 * Stores four dependencies given at construction and returns them through package-private getters,
 * which the factory classes in this package call. The perf config, the remote config manager and
 * the session manager are not kept in fields. Each call fetches them again from a static accessor
 * on the library class, so the container only ever owns the four constructor values.
 */
package perf.injection;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public class ComponentContainer {
  private final F6.f_2 configResolver;
  private final m7.e_2 transportFactory;
  private final l7.b_2 settingsProvider;
  private final l7.b_2 remoteSettingsProvider;

  /**
   * The two l7.b_2 arguments go to different fields by position, so swapping them at a call site
   * swaps the settings and remote settings providers.
   */
  public ComponentContainer(F6.f_2 configResolver, m7.e_2 transportFactory, l7.b_2 settingsProvider, l7.b_2 remoteSettingsProvider) {
    this.configResolver = configResolver;
    this.transportFactory = transportFactory;
    this.settingsProvider = settingsProvider;
    this.remoteSettingsProvider = remoteSettingsProvider;
  }

  com.google.firebase.perf.config.a_2 providePerfConfig() {
    return com.google.firebase.perf.config.a_2.g();
  }

  F6.f_2 getConfigResolver() {
    return configResolver;
  }

  m7.e_2 getTransportFactory() {
    return transportFactory;
  }

  l7.b_2 getSettingsProvider() {
    return settingsProvider;
  }

  RemoteConfigManager getRemoteConfigManager() {
    return RemoteConfigManager.getInstance();
  }

  SessionManager getSessionManager() {
    return SessionManager.getInstance();
  }

  l7.b_2 getRemoteSettingsProvider() {
    return remoteSettingsProvider;
  }
}
