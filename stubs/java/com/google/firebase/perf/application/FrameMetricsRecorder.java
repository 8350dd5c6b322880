// Stand-in for firebase-perf's FrameMetricsRecorder (the library is not served): it records no
// frames, so stop() never has metrics.
package com.google.firebase.perf.application;

import android.app.Activity;
import com.google.firebase.perf.metrics.FrameMetricsCalculator.PerfFrameMetrics;
import com.google.firebase.perf.util.Optional;

public class FrameMetricsRecorder {
  private final Activity activity;

  public FrameMetricsRecorder(Activity activity) {
    this.activity = activity;
  }

  public void start() {}

  public Optional<PerfFrameMetrics> stop() {
    return Optional.absent();
  }
}
