// Stand-in for firebase-perf's ScreenTraceUtil (the library is not served): puts the frame
// counters on the trace, which sends nothing.
package com.google.firebase.perf.util;

import com.google.firebase.perf.metrics.FrameMetricsCalculator.PerfFrameMetrics;
import com.google.firebase.perf.metrics.Trace;

public class ScreenTraceUtil {
  private ScreenTraceUtil() {}

  public static Trace addFrameCounters(Trace trace, PerfFrameMetrics frameMetrics) {
    if (frameMetrics.getTotalFrames() > 0) {
      trace.putMetric("_fr_tot", frameMetrics.getTotalFrames());
    }
    if (frameMetrics.getSlowFrames() > 0) {
      trace.putMetric("_fr_slo", frameMetrics.getSlowFrames());
    }
    if (frameMetrics.getFrozenFrames() > 0) {
      trace.putMetric("_fr_fzn", frameMetrics.getFrozenFrames());
    }
    return trace;
  }
}
