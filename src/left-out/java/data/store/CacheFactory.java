/*
 * Builds a Session from a context, name and version held by three providers; get() reads all three
 * and constructs a new Session on every call, and create() does the same from values already in
 * hand.
 */
package data.store;

import android.content.Context;

public final class CacheFactory implements n5.b_2 {
  private final U8.a_2 contextProvider;

  private final U8.a_2 nameProvider;

  private final U8.a_2 versionProvider;

  public CacheFactory(U8.a_2 contextProvider, U8.a_2 nameProvider,
      U8.a_2 versionProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
    this.versionProvider = versionProvider;
  }

  public static CacheFactory of(U8.a_2 contextProvider, U8.a_2 nameProvider,
      U8.a_2 versionProvider) {
    return new CacheFactory(contextProvider, nameProvider, versionProvider);
  }

  public static Session create(Context context, String name, int version) {
    return new Session(context, name, version);
  }

  @Override
  public Session get() {
    // The version provider's value is unboxed to int here, so a null version fails with
    // NullPointerException.
    return create((Context) contextProvider.get(), (String) nameProvider.get(),
        (Integer) versionProvider.get());
  }
}
