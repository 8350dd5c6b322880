// Stand-in for firebase-perf's Optional (the library is not served).
package com.google.firebase.perf.util;

import java.util.NoSuchElementException;

public final class Optional<T> {
  private final T value;

  private Optional(T value) {
    this.value = value;
  }

  /**
   * Sole factory here, unlike Firebase's; all are empty.
   */
  public static <T> Optional<T> absent() {
    return new Optional<>(null);
  }

  public boolean isAvailable() {
    return value != null;
  }

  public T get() {
    if (value == null) throw new NoSuchElementException("No value present");
    return value;
  }
}
