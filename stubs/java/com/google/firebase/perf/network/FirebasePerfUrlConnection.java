// Stand-in for firebase-perf's URLConnection instrumentation (the library is not served): hands
// the connection back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
  private FirebasePerfUrlConnection() {}

  public static Object instrument(Object connection) {
    return connection;
  }
}
