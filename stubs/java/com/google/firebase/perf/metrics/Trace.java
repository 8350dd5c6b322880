// Stand-in for firebase-perf's Trace (the library is not served): sends nothing.
package com.google.firebase.perf.metrics;

public class Trace {
  private final String name;

  public Trace(String name) {
    this.name = name;
  }

  public void start() {}

  public void stop() {}

  public void putMetric(String metricName, long value) {}
}
