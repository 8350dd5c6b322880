// Stand-in for firebase-perf's FrameMetricsCalculator (the library is not served).
package com.google.firebase.perf.metrics;

public class FrameMetricsCalculator {
  private FrameMetricsCalculator() {}

  /** Frame counts of a screen trace. */
  public static class PerfFrameMetrics {
    private final int totalFrames;
    private final int slowFrames;
    private final int frozenFrames;

    public PerfFrameMetrics(int totalFrames, int slowFrames, int frozenFrames) {
      this.totalFrames = totalFrames;
      this.slowFrames = slowFrames;
      this.frozenFrames = frozenFrames;
    }

    public int getTotalFrames() {
      return totalFrames;
    }

    public int getSlowFrames() {
      return slowFrames;
    }

    public int getFrozenFrames() {
      return frozenFrames;
    }
  }
}
