/*
 * A cancellation raised when a fling is cancelled. Its fillInStackTrace sets a fixed trace from
 * FlingStackTrace and skips the superclass, so no current stack is captured.
 */
package scroll.fling;

import java.util.concurrent.CancellationException;

public final class FlingCancellationException extends CancellationException {
  public FlingCancellationException() {
    super("The fling animation was cancelled");
  }

  @Override
  public Throwable fillInStackTrace() {
    setStackTrace(FlingStackTrace.elements());
    return this;
  }
}
