/*
 * Runs and previews handwriting gestures against the current text layout through one shared
 * instance. performGesture delegates to N.i0_2.a.f when a layout is present, otherwise it uses
 * result code 3. It reports the code to the optional callback, through the executor when one is
 * given or inline otherwise. previewGesture returns false without a layout and otherwise returns
 * N.i0_2.a.p's answer.
 */
package app.ime;

import android.os.CancellationSignal;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.PreviewableHandwritingGesture;

import androidx.compose.ui.platform.L1_2;

import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

import kotlin.jvm.functions.Function1;

final class HandwritingGestureHandler {
    public static final HandwritingGestureHandler instance = new HandwritingGestureHandler();

    private HandwritingGestureHandler() {
    }

    private static final void acceptResult(IntConsumer consumer, int result) {
        consumer.accept(result);
    }

    public final void performGesture(
            K.B_2 textLayoutResult,
            P.G_2 coordinates,
            HandwritingGesture gesture,
            L1_2 textRecognizer,
            Executor executor,
            IntConsumer callback,
            Function1 dispatchRequest
    ) {
        int res;
        if (textLayoutResult != null) {
            res = N.i0_2.a.f(textLayoutResult, gesture, coordinates, textRecognizer, dispatchRequest);
        } else {
            // result reported when there is no text field state
            res = 3;
        }
        // A null callback drops the result, but the gesture has already been applied by then.
        if (callback != null) {
            if (executor != null) {
                // The copy is effectively final so the lambda can capture it, which res cannot be
                // because two branches assign it.
                int finalRes = res;
                executor.execute((Runnable) (() -> acceptResult(callback, finalRes)));
            } else {
                callback.accept(res);
            }
        }
    }

    public final boolean previewGesture(
            K.B_2 textLayoutResult,
            P.G_2 coordinates,
            PreviewableHandwritingGesture gesture,
            CancellationSignal cancellationSignal
    ) {
        // Without a layout no preview is attempted and false signals that nothing was previewed.
        return textLayoutResult != null
                ? N.i0_2.a.p(textLayoutResult, gesture, coordinates, cancellationSignal)
                : false;
    }
}
