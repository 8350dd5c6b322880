/*
 * Supplies a database name: get() takes the context from its provider, asks
 * StoreModule.databaseName for the name and passes it through n5.d_2.d, recomputing it on each
 * call.
 */
package data.store;

import android.content.Context;

public final class DatabaseNameFactory implements n5.b_2 {
  private final U8.a_2 contextProvider;

  public DatabaseNameFactory(U8.a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DatabaseNameFactory of(U8.a_2 contextProvider) {
    return new DatabaseNameFactory(contextProvider);
  }

  public static String create(Context context) {
    return (String) n5.d_2.d(StoreModule.databaseName(context));
  }

  @Override
  public String get() {
    return create((Context) contextProvider.get());
  }
}
