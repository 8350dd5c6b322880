/*
 * Starts or resumes a coroutine through its interceptor with a Unit result. Any throwable raised
 * along the way is sent to a continuation as a failure and then rethrown; both public entry points
 * share resumeWithFailure for that path.
 */
package app.coroutine;

import app.dispatch.Dispatched;
import app.errors.WrapperException;
import app.intrinsics.CoroutineIntrinsics;
import app.lazy.Outcome;
import app.lazy.OutcomeKt;
import app.resume.Resumable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineStarter
{
    /**
     * Intercepts the given continuation and dispatches it cancellably with a success of Unit; if
     * that throws, completion, not continuation, receives the failure.
     */
    public static final void resumeCancellably(Resumable continuation, Resumable completion) {
        try {
            Resumable intercepted = CoroutineIntrinsics.intercepted(continuation);
            Outcome.Companion companion = Outcome.Companion;
            Dispatched.resumeCancellableWith(intercepted, Outcome.wrap(Unit.INSTANCE));
        } catch (Throwable t) {
            resumeWithFailure(completion, t);
        }
    }

    /**
     * Builds a fresh continuation from block and receiver with continuation as its completion,
     * then intercepts and dispatches it; a throw goes back to that same continuation.
     */
    public static final void startCancellably(final Function2 block, final Object receiver, final Resumable continuation) {
        try {
            final Resumable intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createUnintercepted(block, receiver, continuation));
            final Outcome.Companion companion = Outcome.Companion;
            Dispatched.resumeCancellableWith(intercepted, Outcome.wrap(Unit.INSTANCE));
        }
        catch (final Throwable t) {
            resumeWithFailure(continuation, t);
        }
    }

    private static final void resumeWithFailure(final Resumable continuation, Throwable cause) {
        // Only one level is unwrapped, so the failure reported and rethrown is the wrapper's
        // cause.
        if (cause instanceof WrapperException) {
            cause = ((WrapperException)cause).getCause();
        }
        final Outcome.Companion companion = Outcome.Companion;
        continuation.resumeWith(Outcome.wrap(OutcomeKt.createFailure(cause)));
        // Rethrows after resuming, so the caller still sees the error; the outer throw is never
        // reached and only ends the method for the compiler.
        throw CoroutineStarter.<RuntimeException>sneakyThrow(cause);
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
