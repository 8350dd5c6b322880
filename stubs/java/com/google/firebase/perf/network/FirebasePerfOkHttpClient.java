// Stand-in for firebase-perf's OkHttp instrumentation (the library is not served): runs the call
// as it is.
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
  private FirebasePerfOkHttpClient() {}

  public static Response execute(Call call) throws IOException {
    return call.execute();
  }
}
